/*
 * Saves a list of categories into the local SQLite database from a background thread. The
 * constructor opens a DataBaseHelper, and doInBackground passes each list item in order to
 * AddCategoryData.
 */
package com.example.agahiyab.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.example.agahiyab.model.DataModelCategory;

import java.util.List;

public class AddCategoryAsync extends AsyncTask<Integer, Integer, Integer> {

    DataBaseHelper dataBaseHelper;
    List<DataModelCategory> categoryList;
    Context context;

    public AddCategoryAsync(Context mcontext, List<DataModelCategory> mcategoryList) {
        context = mcontext;
        categoryList = mcategoryList;
        // Building the helper here opens the database on the thread that creates the task, because
        // the DataBaseHelper constructor opens both handles.
        dataBaseHelper = new DataBaseHelper(context);
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        if (categoryList != null) {
            for (DataModelCategory category : categoryList) {
                dataBaseHelper.AddCategoryData(category);
            }
        }

        // The result is 1 even for a null list or when AddCategoryData returns false, because each
        // row's result is ignored.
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
