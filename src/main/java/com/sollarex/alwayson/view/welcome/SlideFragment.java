/*
 * Shows one page of the welcome slideshow, with an image, a title and a body text picked by the
 * page's position. newInstance stores the position in the fragment's arguments, and onCreate reads
 * it back. onCreateView then inflates the layout, binds the views and fills them for positions 0
 * to 4. onDestroyView releases the bindings.
 */
package com.sollarex.alwayson.view.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.squareup.picasso.Picasso;

public class SlideFragment extends Fragment {
    /**
     * Argument key for the page index, written by newInstance and read in onCreate.
     */
    public static final String POSITION = "position";

    @Bind(R.id.welcome_text)
    TextView welcomeText;
    @Bind(R.id.welcome_title_Text)
    TextView welcomeTitleText;
    @Bind(R.id.slide_image)
    ImageView slideImage;

    /**
     * Page index from 0 to 4. It stays 0 when the fragment has no arguments, so such a fragment
     * shows the first slide.
     */
    private int mPosition;
    public SlideFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the position through the arguments Bundle rather than a field, because Android keeps
     * arguments when it recreates the fragment, while a field set on this instance would be lost.
     */
    public static SlideFragment newInstance(int position) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide,
                container, false);
        // Must come before the branches below, since the view fields are null until bound.
        ButterKnife.bind(this, view);
        // Each index selects its own image resource and string pair; for example, position 2 loads
        // welcome_cerca_virtual with fragment_three_title and fragment_three_lorem. Any other
        // value leaves the views as the layout inflated them.
        if(mPosition == 0) {
            Picasso.with(getContext()).load(R.drawable.welcome_bloqueio).into(slideImage);
            welcomeTitleText.setText(getString(R.string.fragment_one_title));
            welcomeText.setText(getString(R.string.fragment_one_lorem));
        } else if(mPosition == 1) {
            Picasso.with(getContext()).load(R.drawable.welcome_botao_de_panico).into(slideImage);
            slideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.welcome_botao_de_panico));
            welcomeTitleText.setText(getString(R.string.fragment_two_title));
            welcomeText.setText(getString(R.string.fragment_two_lorem));
        } else if(mPosition == 2) {
            Picasso.with(getContext()).load(R.drawable.welcome_cerca_virtual).into(slideImage);
            slideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.welcome_cerca_virtual));
            welcomeTitleText.setText(getString(R.string.fragment_three_title));
            welcomeText.setText(getString(R.string.fragment_three_lorem));
        } else if(mPosition == 3) {
            Picasso.with(getContext()).load(R.drawable.welcome_localizacao).into(slideImage);
            slideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.welcome_localizacao));
            welcomeTitleText.setText(getString(R.string.fragment_four_title));
            welcomeText.setText(getString(R.string.fragment_four_lorem));
        } else if(mPosition == 4) {
            Picasso.with(getContext()).load(R.drawable.welcome_dispositivos).into(slideImage);
            slideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.welcome_dispositivos));
            welcomeTitleText.setText(getString(R.string.fragment_five_title));
            welcomeText.setText(getString(R.string.fragment_five_lorem));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so the fragment, which can outlive its view, does not keep the
        // old views alive.
        ButterKnife.unbind(this);
    }
}
