/*
 * Shows a menu of two buttons and four tappable layouts, and sends their clicks either to another
 * fragment or to VideoActivity. onCreateView inflates the layout and makes this fragment the click
 * listener of each view, and onClick switches on the clicked view's id.
 */
package com.example.logel.xnjk_student.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.logel.xnjk_student.Activity.VideoActivity;
import com.example.logel.xnjk_student.R;

public class FourFragment extends Fragment implements View.OnClickListener{
    private LinearLayout ff_dk,ff_cf,ff_zj,ff_qx;
    private Button f_km1btn,f_km2btn;
    /**
     * Created on the first f_km1btn click and reused afterwards, so each later swap shows the same
     * SecondFragment object.
     */
    private SecondFragment secondFragment;
    public FourFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_four, container, false);
        f_km1btn=(Button)root.findViewById(R.id.f_km1btn);
        f_km1btn.setOnClickListener(this);
        f_km2btn=(Button)root.findViewById(R.id.f_km2btn);
        f_km2btn.setOnClickListener(this);
        ff_dk=(LinearLayout)root.findViewById(R.id.ff_dk);
        ff_dk.setOnClickListener(this);
        ff_cf=(LinearLayout)root.findViewById(R.id.ff_cf);
        ff_cf.setOnClickListener(this);
        ff_zj=(LinearLayout)root.findViewById(R.id.ff_zj);
        ff_zj.setOnClickListener(this);
        ff_qx=(LinearLayout)root.findViewById(R.id.ff_qx);
        ff_qx.setOnClickListener(this);

        return root;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_km1btn:
                if(secondFragment==null){
                    secondFragment =new SecondFragment();
                }
                // replace puts SecondFragment into the activity's R.id.content container in place
                // of this one; because there is no addToBackStack call, the back key does not
                // return here.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content,secondFragment).commit();
                break;
            // Each layout maps to a fixed index: ff_dk 1, ff_cf 2, ff_zj 3 and ff_qx 4.
            case R.id.ff_dk:
                toVideo(1);
                break;
            case R.id.ff_cf:
                toVideo(2);
                break;
            case R.id.ff_zj:
                toVideo(3);
                break;
            case R.id.ff_qx:
                toVideo(4);
                break;
        }
    }
    /**
     * Starts VideoActivity with index as an int extra named "index".
     */
    public void toVideo(int index){
        Intent intent =new Intent(getActivity(),VideoActivity.class);
        intent.putExtra("index",index);
        startActivity(intent);
    }
}
