package com.example.agahiyab.core;

/**
 * Callbacks through which the Api classes hand their parsed results to the screens.
 */
public interface IResponse {

    interface getResponseData<T> {
        void fetch(T data);
    }
}
