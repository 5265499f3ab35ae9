/*
 * Shows the pause menu for a running word search and passes the player's choice back to the host
 * activity. The host is stored as a PauseDialogListener in onAttach and cleared in onDetach, so
 * the listener is non-null only between those two calls. Each button dismisses the dialog first,
 * then calls resume, restart or quit on the host. Cancelling with the back key also resumes,
 * because outside touches cannot cancel. The host's score and remaining time are read once, when
 * the dialog is built.
 */
package words.mindgames.ui.gameplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.words.mindgames.R;

public class PauseDialogFragment extends DialogFragment {

    public interface PauseDialogListener {
        void quit();
        void resumeGame();
        void restartGame();
    }

    private PauseDialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming it, not on the first button press.
            listener = (PauseDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PauseDialogListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling counts as resuming, so the host builds a new timer from its saved remaining
        // time.
        listener.resumeGame();
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The score and time readouts need the concrete WordSearchActivity, not just the listener
        // interface.
        WordSearchActivity activity = (WordSearchActivity)getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_gameplay_dialog, null);

        Button resume = (Button)view.findViewById(R.id.bResume);
        Button restart = (Button)view.findViewById(R.id.bRestart);
        Button quit = (Button)view.findViewById(R.id.bQuit);

        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.resumeGame();
            }
        });

        restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.restartGame();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.quit();
            }
        });
        TextView score = (TextView)view.findViewById(R.id.tvScorePause);
        score.setText(Integer.toString(activity.getScore()));

        TextView time = (TextView)view.findViewById(R.id.tvTimePause);
        // Uses the same rounding as the on-screen timer: 4500 ms left shows 5, and 999 ms shows 1.
        time.setText(Long.toString(1 + activity.getRemainingTime() / 1000));

        builder.setView(view);

        Dialog d = builder.create();
        // An outside touch would cancel the dialog and so resume the game; with this off, the
        // player must pick a button or press back.
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
