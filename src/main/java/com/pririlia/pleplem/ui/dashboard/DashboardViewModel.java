/*
 * Holds one fixed text in a MutableLiveData, set in the constructor and handed out only as
 * read-only LiveData.
 */
package com.pririlia.pleplem.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    /**
     * Observers get the current text at once and any later change.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
