/*
 * Groups category, word and sentence lists with about info in package-private fields that have no
 * accessors.
 */
package com.example.agahiyab.model;

import java.util.List;

public class GetDataUpdateViewModel {

        List<DataModelCategory> categoryList;
        List<DataModelWord> wordList;
        List<DataModelSentence> sentenceList;

        DataModelAbout dataModelAbout;
}
