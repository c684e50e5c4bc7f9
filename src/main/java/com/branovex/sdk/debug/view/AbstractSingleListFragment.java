/*
 * Shows a titled, vertical RecyclerView of items held in the shared data list. Subclasses supply
 * one row holder per item through createHolder and an optional heading through getTitle. The
 * adapter reads data directly and keeps no copy, so a subclass that changes data must then call
 * the matching notify method on recyclerViewAdapter. The adapter, layout manager and recycler view
 * fields stay null until onCreateView has run.
 */
package com.branovex.sdk.debug.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovex.sdk.debug.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSingleListFragment<DataObject> extends Fragment {


    /**List of objects passed to the view
     */
    protected final List<DataObject> data = new ArrayList<>();
    /**
     * Created in onCreateView and null before it, so code that notifies it, such as event
     * listeners, must not run until the view exists.
     */
    protected RecyclerView.Adapter<DataViewHolder<DataObject>> recyclerViewAdapter;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;


    /**
     * Called by the adapter each time it needs a new row; the holder it returns later gets
     * data.get(position) through bind.
     */
    abstract DataViewHolder<DataObject> createHolder(ViewGroup parent, int viewType) ;

    /**
     * Returning null hides the label with GONE instead of showing empty text.
     */
    abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cl_single_list, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Each position maps straight to the same index in data, and getItemCount is read live, so
        // the list and the adapter stay in step only through notify calls.
        recyclerViewAdapter = new RecyclerView.Adapter<DataViewHolder<DataObject>>() {

            @Override
            public void onBindViewHolder(@NonNull DataViewHolder<DataObject> holder, int position) {
                holder.bind(data.get(position));
            }

            @NonNull
            @Override
            public DataViewHolder<DataObject> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }


            @Override
            public int getItemCount() {
                return data.size();
            }

        };
        recyclerView.setAdapter(recyclerViewAdapter);

        String title = getTitle();
        TextView label = rootView.findViewById(R.id.label);
        if (title == null) {
            label.setVisibility(View.GONE);
        } else {
            label.setText(title);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
        throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
    }


    /**
     * Row holder for one item; RecyclerView reuses holders, so bind must set every view state it
     * changes rather than rely on earlier values.
     */
    static abstract class DataViewHolder<DataObject> extends RecyclerView.ViewHolder {

        DataViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(DataObject object);

    }


}
