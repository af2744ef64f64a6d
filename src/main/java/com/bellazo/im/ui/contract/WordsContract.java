/*
 * Pairs a presenter that is told which word was selected with a view that shows word entries and
 * messages.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.WordsInfo;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

public interface WordsContract {
    interface WordsPresenter extends PresenterMarker {

        void onWordSelected(String word);
    }

    interface WordsView extends ContextView {

        void showMessage(String msg);

        void showWords(java.util.List<WordsInfo> data);
    }
}
