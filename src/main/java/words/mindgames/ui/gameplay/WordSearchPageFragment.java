/*
 * Shows one puzzle page: the grid view picks its own puzzle while it is inflated, and the label
 * shows that grid's word. The host activity gets the grid's word-found callback and calls showHint
 * here to reveal the word on a skip or timeout.
 */
package words.mindgames.ui.gameplay;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.words.mindgames.R;

public class WordSearchPageFragment extends Fragment {

    private WordSearchGridView gridView;

    public void showHint() {
        gridView.showHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wordsearch_fragment, container, false);
        TextView textView = (TextView)rootView.findViewById(R.id.section_label);

        gridView = (WordSearchGridView)rootView.findViewById(R.id.gridView);
        gridView.setWordFoundListener((WordSearchGridView.WordFoundListener)getActivity());

        textView.setText(gridView.getWord());

        return rootView;
    }
}
