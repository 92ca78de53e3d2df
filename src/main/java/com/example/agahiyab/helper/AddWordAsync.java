/*
 * Saves a list of words into the local SQLite database from a background thread. The constructor
 * opens a DataBaseHelper, and doInBackground passes each item to AddWordData in list order.
 */
package com.example.agahiyab.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.example.agahiyab.model.DataModelWord;

import java.util.List;

public class AddWordAsync extends AsyncTask<Integer, Integer, Integer> {

    DataBaseHelper dataBaseHelper;
    List<DataModelWord> wordList;
    Context context;

    public AddWordAsync(Context mcontext, List<DataModelWord> mwordList) {
        context = mcontext;
        wordList = mwordList;
        // The DataBaseHelper constructor opens the database, so this runs on the thread that
        // builds the task, not in doInBackground.
        dataBaseHelper = new DataBaseHelper(context);
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        if (wordList != null) {
            for (DataModelWord data : wordList) {
                dataBaseHelper.AddWordData(data);
            }
        }

        // Returns 1 even when the list is null or an insert returns false.
        return 1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }

}
