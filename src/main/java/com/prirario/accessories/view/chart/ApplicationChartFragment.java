/*
 * Shows a PDF file full screen. The host calls setUrl with a file name before the fragment starts.
 * Views are looked up once the activity is created, and each onStart posts initializeChart onto
 * the PDF view, so loading runs only after the start callback returns. The back control forwards
 * to the activity's back handling.
 */
package com.prirario.accessories.view.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.events.OnActivateTimeout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ApplicationChartFragment extends Fragment {
    private static String CHART_URL = "url";
    private String url;
    private PDFView pdfView;
    private LinearLayout btnBackButton;
    private PreferenceHelper preferenceHelper;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_chart, container,false);
        return this.view;
    }

    /**
     * Runs after onCreateView, so view is already set. These lookups must happen before onStart,
     * which uses pdfView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.preferenceHelper = new PreferenceHelper(this.getContext());
        this.pdfView = this.view.findViewById(R.id.pdfView);
        this.btnBackButton = this.view.findViewById(R.id.btnBackButton);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.pdfView.post(new Runnable() {
            @Override
            public void run() {
                initializeChart();
            }
        });

    }

    @Override
    public void onResume() {
        // In dealer mode, each resume posts an OnActivateTimeout(true) event on the default
        // EventBus for any subscriber listening for it.
        super.onResume();
        if (this.preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    /**
     * If the url does not resolve to an existing file, a short toast appears and the viewer stays
     * empty. The back listener is attached in either case and is replaced on every start.
     */
    public void initializeChart(){
        if (ResourceUtil.fileExist(this.url)) {
            File file = ResourceUtil.getFile(this.url);
            this.pdfView.fromFile(file).load();
        } else {
            Toast.makeText(this.getContext(), "No pdf file found", Toast.LENGTH_SHORT).show();
        }

        this.btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void setUrl(String url){
        this.url = url;
    }

}
