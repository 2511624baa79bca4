/*
 * Lists the inbox messages held by GifiApi and opens a tapped message's deep link. onCreateView
 * logs analytics, gets the GifiApi instance with the current ReachFive token, and hands its
 * notification list to a MessageAdapter that reports clicks back here. onMessageClick opens the
 * link in a back-stacked WebviewFragment when the payload has one. It then marks the message as
 * read through the same instance.
 */
package fr.velrolin.gifi.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.batch.android.Batch;
import com.batch.android.BatchInboxNotificationContent;
import com.batch.android.BatchPushPayload;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.databinding.HomeFragmentMessageBinding;
import fr.velrolin.gifi.others.WebviewFragment;
import fr.velrolin.gifi.widgets.MessageAdapter;

public class MessageFragment extends Fragment implements MessageAdapter.OnMessageListener {

    /**
     * Set in onCreateView and reused by onMessageClick, so clicks rely on the view having been
     * created.
     */
    GifiApi instance;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        HomeFragmentMessageBinding binding;
        binding = HomeFragmentMessageBinding.inflate(inflater, container, false);

        //FOR BATCH =====
        Batch.User.editor().setAttribute("visited_screen", "Mes messages").save();

        //FIREBASE ======
        Bundle bndl = new Bundle();
        bndl.putString(FirebaseAnalytics.Param.SCREEN_NAME, "/mes-messages");
        bndl.putString("page_cat_1", "mes messages");
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bndl);
        //================

        //get message list
        instance = GifiApi.getInstance(requireContext(), GifiReachFive.getCurrentToken());

        //update list of messages
        binding.listMessages.setAdapter(new MessageAdapter(instance.getNotificationList(), requireContext(), this));
        // Built from the application context rather than the fragment's context.
        binding.listMessages.setLayoutManager(
                new LinearLayoutManager(requireContext().getApplicationContext())
        );

        //remove the loading widget
        binding.loadingMag.setVisibility(View.GONE);

        // The loading widget is hidden at once because the list is already available when the
        // adapter is built.
        return binding.getRoot();
    }

    @Override
    public void onMessageClick(BatchInboxNotificationContent content) {
        try {
            // A message without a deep link is only marked read. A payload that fails to parse
            // prints its trace and still reaches markAsRead.
            if (content.getPushPayload().hasDeeplink()) {
                Fragment fragment = new WebviewFragment();
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                // Uses the same "deep" argument key as the other screens that open
                // WebviewFragment.
                args.putString("deep", content.getPushPayload().getDeeplink());

                fragment.setArguments(args);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                // On the back stack, so Back returns to the message list.
                transaction.commit();
            }
        } catch (BatchPushPayload.ParsingException e) {
            e.printStackTrace();
        }

        //set as read message
        instance.markAsRead(content);

    }
}
