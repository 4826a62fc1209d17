/*
 * Replaces a long spinner's drop-down with a searchable dialog. performSearch copies the option
 * labels into a static array. When the adapter holds more than ten items, it installs a touch
 * listener that builds a fresh list adapter and opens the dialog on finger release. searchDialog
 * builds that dialog around a SearchView and a list, and a list click maps the clicked label back
 * to its index in the full option array, selects it in the spinner and dismisses the dialog. The
 * static fields are shared by every caller, so the dialog dismissed is the one created most
 * recently.
 */
package com.bradeto.erecording.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.widget.SearchView;
import com.bradeto.erecording.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerSearchView {

    private static String[] selectedOption;
    private static ArrayAdapter<String> searchArrayAdapter;
    private static AlertDialog searchDialog;

    public static AlertDialog searchDialog(String titleId, final Activity activity,
                                           final View spinner, final String[] selectedOption, ArrayAdapter<String> arrayAdapter,
                                           SearchView.OnQueryTextListener onQueryTextListener, SearchView.OnCloseListener onCloseListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleId);

        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.search_layout_support, null);

        SearchView search = (SearchView) v.findViewById(R.id.search);
        // Opens the SearchView expanded, so the query box is ready without tapping its icon.
        search.setIconified(false);
        search.setOnQueryTextListener(onQueryTextListener);

        search.setOnCloseListener(onCloseListener);

        final ListView listView = (ListView) v.findViewById(R.id.search_list);

        // Copy of the full option labels in spinner order, used to turn a position in the possibly
        // filtered list back into a spinner position.
        final ArrayList<String> spinnerSearchValuesList = new ArrayList<String>(Arrays.asList(selectedOption));
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Example: if the list shows only "Chile" at position 0 while the options
                        // are {"Brazil", "Chile"}, the match at index 1 selects spinner item 1;
                        // with no match the spinner is left unchanged and position keeps the
                        // clicked index.
                        String selectedName = (String) parent.getItemAtPosition(position);
                        for (int i = 0; i < spinnerSearchValuesList.size(); i++) {
                            if (spinnerSearchValuesList.get(i).equals(selectedName)) {
                                position = i;
                                ((Spinner) spinner).setSelection(position);
                                break;
                            }
                        }
                        final int finalPosition = position;
                        // The list scroll is posted to a Handler on the current thread, so it runs
                        // after this click has been handled.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(finalPosition);
                            }
                        });

                        searchDialog.dismiss();
                    }
                }
        );
        builder.setView(v);
        searchDialog = builder.create();
        return searchDialog;
    }

    public static void performSearch(final String searchTitle,final Context activity, List<String> Values,
                                     ArrayAdapter<String> arrayAdapter,
                                     final Spinner spinner, final SearchView.OnQueryTextListener onQueryTextListener,
                                     final SearchView.OnCloseListener onCloseListener) {
        selectedOption = new String[Values.size()];
        int count = 0;
        for (String countryName : Values) {
            selectedOption[count++] = countryName;
        }
        final String[] options = selectedOption;

        // Only adapters with 11 or more items get the search behaviour; smaller spinners keep
        // their normal drop-down.
        if (arrayAdapter.getCount() > 10) {

            spinner.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // A new adapter over a fresh copy of the options is built on each
                            // release, so changes to an earlier dialog's adapter do not carry
                            // over.
                            ArrayList<String> searchableValuesList = new ArrayList<String>(Arrays.asList(options));
                            searchArrayAdapter = new ArrayAdapter<String>(activity, R.layout.mis_search_list_txtview, searchableValuesList);
                            // The context is cast to Activity here, so performSearch needs an
                            // Activity context or this throws ClassCastException.
                            searchDialog(searchTitle, ((Activity) activity), spinner, options, searchArrayAdapter,onQueryTextListener
                                    , onCloseListener).show();
                            selectedOption = options;

                            break;
                        default:
                            break;
                    }
                    // Returning true for every event consumes the touch, which keeps the spinner
                    // from opening its own drop-down.
                    return true;
                }
            });
        }
    }

    public static ArrayAdapter<String> getSearchArrayAdapter() {
        return searchArrayAdapter;
    }

    public static void setSearchArrayAdapter(ArrayAdapter<String> searchArrayAdapter) {
        SpinnerSearchView.searchArrayAdapter = searchArrayAdapter;
    }

    public static String[] getSelectedOption() {
        return selectedOption;
    }

    /**
     * Replacing the array does not change installed touch listeners, which keep the array captured
     * when performSearch ran.
     */
    public static void setSelectedOption(String[] selectedOption) {
        SpinnerSearchView.selectedOption = selectedOption;
    }


}
