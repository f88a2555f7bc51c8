/*
 * Shows one template type as a horizontal list of text items and sends taps to the PosterFragment
 * found among the activity's fragments. A tap checks for the template's unpacked frame file. If
 * the file is missing, the tap queues a download to the template's zip path, unzips it on success,
 * and applies the template through a post on the list. Every TemplateSelectedEvent rebinds the
 * list, so the item whose name matches the poster panel's selected template gets the dark
 * highlight. The EventBus registration lasts as long as the view: it starts in onCreateView and
 * ends in onDestroyView.
 */
package com.prisario.photoeditor.fragment.pager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.videoeditor.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

import download.DownloadListener;
import download.DownloadManager;
import download.DownloadTask;
import event.TemplateSelectedEvent;

/**
 * One page of the poster panel: the templates of one type. A tapped template is downloaded and
 * unpacked if its frame is not here yet, then the poster panel applies it; the applied one is
 * marked.
 */
public class PosterPagerFragment extends Fragment {
    private static final String KEY_TEMPLATES = "templates";
    private ArrayList<TemplateBean.Template> templates;
    private RecyclerView recyclerView;

    public static PosterPagerFragment newInstance(ArrayList<TemplateBean.Template> templates) {
        PosterPagerFragment fragment = new PosterPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TEMPLATES, templates);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is read here, before the adapter is set, because getItemCount and
        // onBindViewHolder index into it.
        templates = (ArrayList<TemplateBean.Template>) requireArguments().getSerializable(KEY_TEMPLATES);
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new TemplateAdapter());
        // Registration happens only after recyclerView is assigned, because onTemplateSelected
        // dereferences it. Unregistering in onDestroyView stops events from reaching a page whose
        // view is gone.
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A selection event from any page rebinds every item, so the highlight moves to the newly
     * selected template.
     */
    @Subscribe
    public void onTemplateSelected(TemplateSelectedEvent event) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Scans only the activity's top-level fragments and returns the first PosterFragment. It
     * returns null when there is none, and both callers treat null as nothing to apply and nothing
     * selected.
     */
    private PosterFragment getPosterFragment() {
        for (Fragment fragment : requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PosterFragment) {
                return (PosterFragment) fragment;
            }
        }
        return null;
    }

    private void onTemplateClick(final TemplateBean.Template template) {
        // A frame entry under the unzip folder marks the template as already unpacked. A download
        // that stops before unzipping leaves no such entry, so the next tap downloads again.
        if (new File(template.getUnzipPath(), "frame").exists()) {
            apply(template);
            return;
        }
        // The path mapper ignores the URL and always writes to the template's zip path, which is
        // the same path unzipAsync reads afterwards.
        DownloadManager.enqueue(new DownloadTask().setUrl(template.getDownloadUrl())
                .setPathMapper(url -> template.getZipPath())
                .setCallback(new DownloadListener() {
                    @Override
                    public void onDownloadEnd(String tag, int result) {
                        // Any result other than RESULT_OK is dropped: nothing is applied and the
                        // item stays unmarked until it is tapped again.
                        if (result == DownloadManager.RESULT_OK) {
                            // Posting to recyclerView puts apply on the main thread, whichever
                            // thread the unzip completion arrives on.
                            ZipUtils.unzipAsync(template.getZipPath(), template.getUnzipPath(),
                                    () -> recyclerView.post(() -> apply(template)));
                        }
                    }
                }));
    }

    private void apply(TemplateBean.Template template) {
        PosterFragment poster = getPosterFragment();
        // The page may already be detached when a download ends; isAdded stops a template from
        // being applied on behalf of a fragment that has left the activity.
        if (poster != null && isAdded()) {
            poster.applyTemplate(template);
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // This is 16 dp in pixels: at density 2.0 each side gets 32 px of padding.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is
            // needed.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TemplateBean.Template template = templates.get(position);
            PosterFragment poster = getPosterFragment();
            // Templates are matched by name, not by identity, so every template with the selected
            // name is highlighted.
            boolean selected = poster != null && poster.getSelectedTemplate() != null
                    && template.getName().equals(poster.getSelectedTemplate().getName());
            TextView view = (TextView) holder.itemView;
            view.setText(template.getName());
            view.setTextColor(selected ? Color.WHITE : Color.BLACK);
            view.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
            // The listener is replaced on every bind so that a recycled view opens the template it
            // currently shows.
            view.setOnClickListener(v -> onTemplateClick(template));
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}
