/*
 * Wraps the Google Maps support fragment so the host can hear when the user presses or lifts a
 * finger on the map. onCreateView lays a full-size, see-through TouchableWrapper over the map
 * view. The wrapper calls the listener set through setListener on press and on release, then
 * passes each event on so the map still handles it. setListener is expected to run before the map
 * is touched.
 */
package com.syrinex.dpm.reporter.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragmentSupport extends SupportMapFragment {

    /**
     * Called directly by TouchableWrapper with no null check.
     */
    private OnTouchListener mListener;

    /**
     * The callback gets no event details, so a press and a release look the same to the listener.
     */
    public interface OnTouchListener {
        public abstract void onTouch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The fragment's root view is cast to ViewGroup below, so the overlay is added as its
        // child.
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // transparent overlay that reports touches on the map
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());

        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        /**
         * Runs before any child gets the event, so it sees every gesture on the map.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only the first press and the final lift call onTouch. Moves and extra pointers pass
            // through without a callback.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Returning the normal dispatch result keeps panning and zooming working underneath.
            return super.dispatchTouchEvent(event);
        }
    }

}
