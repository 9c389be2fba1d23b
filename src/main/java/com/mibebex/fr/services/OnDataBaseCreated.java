package com.mibebex.fr.services;

/**
 *
 *         Interface for notify that data were saved to Database
 */
public interface OnDataBaseCreated {

    /**
     * Notify data loading and save to database
     *
     * @param requestId Identifier of notify
     */
    void onNotify(int requestId);

}
