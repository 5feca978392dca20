/*
 * Contact form whose name, subject, email and message fields are checked by Saripaar annotations.
 * The fields are then sent to a fixed admin address through the Postmark client on a background
 * thread. A successful send stores its time in the application DataStore, and the send button
 * stays off for a day after that, checked on each resume. Failed validation puts errors on the
 * fields, and a failed send turns the button back on and shows a toast. ButterKnife binds the
 * views in onCreateView, and the validator is built once in onCreate.
 */
package quavotia.herbs.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.postmark.java.NameValuePair;
import com.postmark.java.PostmarkClient;
import com.postmark.java.PostmarkException;
import com.postmark.java.PostmarkMessage;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import quavotia.herbs.HerbsApplication;
import quavotia.herbs.R;

public class ConnectionFragment extends FragmentBase implements Validator.ValidationListener {

    /**
     * Tag under which the activity adds this fragment and finds it again.
     */
    public final static String TAG = "ConnectionFragment";
    /**
     * The Validator reads these annotations from the bound fields, taking their messages from
     * ERRORS.
     */
    @NotEmpty(message = ERRORS.NOT_EMPTY)
    @BindView(R.id.nameEditText)
    EditText nameEditText;

    @NotEmpty(message = ERRORS.NOT_EMPTY)
    @BindView(R.id.subjectEditText)
    EditText subjectEditText;

    /**
     * Both rules apply; when several fail, the collated message joins their texts.
     */
    @Email(message = ERRORS.EMAIL_INVALID)
    @NotEmpty(message = ERRORS.NOT_EMPTY)
    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @NotEmpty(message = ERRORS.NOT_EMPTY)
    @BindView(R.id.messageEditText)
    EditText messageEditText;

    /**
     * Built in onCreate; because the instance is retained it outlives view rebuilds, while
     * ButterKnife rebinds the views on each onCreateView.
     */
    Validator validator;

    @BindView(R.id.connectionSendMailButton)
    Button connectionSendMailButton;
    private static final String HERBS_ADMIN_EMAIL = "admin@herbinfo.example";

    @Override
    public String getMyTAG() {
        return TAG;
    }

    @Override
    public String getCaption() {
        return "Kapcsolat";
    }

    @OnClick(R.id.connectionSendMailButton)
    void onClick() {

        // Runs the annotated rules, then calls onValidationSucceeded or onValidationFailed.
        validator.validate();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_connection_fragment, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Keeps this instance across configuration changes, so onCreate and the validator are not
        // rebuilt on rotation.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the daily limit each time the fragment resumes.
        setSendEmailButtonAvailability();
    }

    /**
     * Disables the button while under one day has passed since the last send; it is never
     * re-enabled here, only after a failed send or on a new fragment view. Example: sent at 10:00,
     * the button stays off until after 10:00 the next day.
     */
    public void setSendEmailButtonAvailability() {

        // Posted to the UI thread because this is also called from the send thread. The activity is
        // null once the user has left the form before the send ended; onResume sets the button
        // when the form shows again.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DateTime nowDate = DateTime.now();
                DateTime nextEmailSendTime = HerbsApplication.getDataStore().getLastEmailSendTimeStamp().plusDays(1);

                // Because the check is !isAfter, the button also stays off at the exact limit
                // instant; with no stored time the getter returns a year ago, so the button is
                // left as it is.
                if (!nowDate.isAfter(nextEmailSendTime)) {
                    connectionSendMailButton.setTextColor(Color.RED);
                    connectionSendMailButton.setText(ERRORS.DAILY_ONE_EMAIL);
                    connectionSendMailButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onValidationSucceeded() {

        // Off until the send ends, so a second tap cannot send the message twice.
        connectionSendMailButton.setEnabled(false);
        // sendMessage goes over the network, which Android does not allow on the main thread, so
        // it runs on a plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<NameValuePair> headers = new ArrayList<NameValuePair>();
                headers.add(new NameValuePair("HEADER", "test"));


                // The body opens with the sender's email, name and a separator line, then the
                // typed message; the subject field becomes the mail subject.
                String userSendedInfos = "Kérdező mail címe: ";
                userSendedInfos += emailEditText.getText().toString();
                userSendedInfos += "\n";
                userSendedInfos += "Kérdező neve: ";
                userSendedInfos += nameEditText.getText().toString();
                userSendedInfos += "\n";
                userSendedInfos += "===============================================================\n";

                // Arguments are sender, recipient, reply-to, CC, subject, body, HTML flag, tag and
                // headers, so this is a plain-text mail with no CC and no tag.
                PostmarkMessage message = new PostmarkMessage("noreply@mailer.example", HERBS_ADMIN_EMAIL, "noreply@mailer.example", null,
                        subjectEditText.getText().toString(),
                        userSendedInfos + messageEditText.getText().toString(), false, null,
                        headers);

                PostmarkClient client = new PostmarkClient("POSTMARK_API_TOKEN");
                try {
                    client.sendMessage(message);
                    // The time is stored only after sendMessage returns without throwing, so a
                    // failed send does not start the one-day wait.
                    HerbsApplication.getDataStore().setLastEmailSendTimeStamp(DateTime.now());
                    // Checks against the new time, which switches the button to the daily-limit
                    // text and keeps it off.
                    setSendEmailButtonAvailability();

                } catch (PostmarkException pe) {
                    System.out.println("An error has occured : " + pe.getMessage());
                    // Toasts must be shown from the UI thread; nothing is shown once the user has
                    // left the form.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connectionSendMailButton.setEnabled(true);
                            Toast.makeText(activity, ERRORS.CANNOT_SEND_EMAIL, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }).start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error names the view whose rules failed: EditText fields get the inline error,
        // other views a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * User-visible texts kept as compile-time constants so that the annotation attributes can use
     * them.
     */
    public static class ERRORS {
        public static final String NOT_EMPTY = "Ezt a mezőt ki kell tölteni";
        public static final String EMAIL_INVALID = "Hibás email cím";
        public static final String CANNOT_SEND_EMAIL = "Nem sikerült a levél elküldése";
        public static final String DAILY_ONE_EMAIL = "Naponta csak egy email küldhető!";
    }
}
