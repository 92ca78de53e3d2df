/*
 * Two constants, Checking then Checked; reordering them changes their ordinals.
 */
package com.example.agahiyab.core.Enums;

public enum AppUserOfferStatus {
    Checking,
    Checked,
}
