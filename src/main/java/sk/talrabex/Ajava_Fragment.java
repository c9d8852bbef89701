/*
 * Shows a searchable single-column list of Advanced Java videos loaded as JSON from a server. On
 * creation the fragment checks connectivity, shows a blocking progress dialog and sends one Volley
 * GET. The response fills six parallel lists and builds a CustomAdapterVideo over them. Each edit
 * in the search box reruns filter, which builds filtered copies of those lists and hands them to
 * the adapter while the full lists stay unchanged. Toasts report a missing connection, a failed or
 * unparsable response and searches with no match.
 */
package sk.talrabex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ajava_Fragment extends Fragment {
    /**
     * The endpoint must return a JSON array of objects, each with the keys P_TITLE, P_DESC, P_SUB,
     * P_G_LINK, P_H_LINK and P_IMG that loadVideos reads.
     */
    final String videoURL= "https://tutorials.example/json_ajava.php";
    RecyclerView rv_video;
    EditText txt_search;
    /**
     * Six parallel lists in which index i of every list describes the same video, so each add or
     * copy must touch all six. They keep the full result set, because filter only reads them.
     */
    ArrayList<String> video_language = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_guj_link = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_hin_link = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_title = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_desc = new ArrayList<String>(Arrays.asList());

    ArrayList<String> video_thumb = new ArrayList<String>(Arrays.asList());

    MyMethodClass obj;
    /**
     * Stays null until a response parses, and filter treats that null as "no data loaded yet".
     */
    CustomAdapterVideo customAdapterVideo;
    /**
     * Built in onCreate before the request is sent, because both response callbacks dismiss it.
     */
    AlertDialog dialog;
    /**
     * Kept in a field so onDestroy can stop it.
     */
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment,container,false);
        rv_video = v.findViewById(R.id.recycler_view);
        txt_search = v.findViewById(R.id.txt_search);

        // Marks this screen's entry in Home's static navigation view and sets the static toolbar's
        // title.
        Home.navigationView.setCheckedItem(R.id.nav_ajava);
        Home.toolbar.setTitle("Advanced java");

        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager g = new GridLayoutManager(getContext(),1);
        rv_video.setLayoutManager(g);

        obj = new MyMethodClass();
        // Back handling for the root view goes through myBackPress with a new Dashboard_Fragment
        // as its target, and the search box repeats the same call from its key listener below.
        obj.myBackPress(v,new Dashboard_Fragment(),getFragmentManager());

        txt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Checking for ACTION_DOWN runs the back handler once per press rather than again
                // on key-up. Returning true consumes the event, while other keys return false so
                // typing still reaches the box.
                if((keyEvent.getAction()) == KeyEvent.ACTION_DOWN && (i == KeyEvent.KEYCODE_BACK))
                {
                    obj.myBackPress(view,new Dashboard_Fragment(),getFragmentManager());
                    return true;
                }
                return false;
            }
        });
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so clearing the box restores every
                // video because an empty string is contained in every title.
                filter(s.toString());

            }
        });
        return v;
    }

    /**
     * Keeps the videos whose title contains text, ignoring case, and copies the matching index of
     * all six lists. For titles ["Servlets", "JSP Basics"] and the text "jsp", only index 1
     * matches, so each filtered list gets one entry. A later, shorter query starts again from all
     * videos.
     */
    private void filter(String text) {
        ArrayList<String> filteredVideo_language = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_guj_link = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_hin_link = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_title = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_desc = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_thumb = new ArrayList<String>(Arrays.asList());


        // A null adapter means no response has parsed yet, so there is nothing to search and only
        // the toast is shown.
        if(customAdapterVideo != null)
        {
            for (int i=0;i<video_title.size();i++)
            {
                if(video_title.get(i).toLowerCase().contains(text.toLowerCase()))
                {
                    filteredVideo_language.add(video_language.get(i));
                    filteredVideo_guj_link.add(video_guj_link.get(i));
                    filteredVideo_hin_link.add(video_hin_link.get(i));
                    filteredVideo_title.add(video_title.get(i));
                    filteredVideo_desc.add(video_desc.get(i));
                    filteredVideo_thumb.add(video_thumb.get(i));
                }
            }
            // The arguments go in filterList's parameter order (language, title, desc, Gujarati
            // link, Hindi link, thumb), which differs from the order in which the lists are
            // declared.
            customAdapterVideo.filterList(filteredVideo_language,filteredVideo_title,filteredVideo_desc,filteredVideo_guj_link,filteredVideo_hin_link,filteredVideo_thumb);
            // An empty result is still passed to the adapter first, so the list is shown empty
            // before the toast appears.
            if(filteredVideo_language.size()<1)
            {
                Toast.makeText(getContext(),"No Data found...",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(getContext(),"No Data found...",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * onCreate runs before onCreateView, so the request starts once per fragment instance rather
     * than each time the view is rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyMethodClass myMethodClass = new MyMethodClass();
        if (myMethodClass.isConnected(getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View m = inflater.inflate(R.layout.my_progressbar, null);
            builder.setView(m);
            // Not cancelable, so the dialog stays on screen until one of loadVideos' callbacks
            // dismisses it.
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
            loadVideos();
        } else {
            Toast.makeText(getContext(), "Make sure you are connected with network...", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of this screen's request queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void loadVideos() {
        // Sends one GET request. Volley then calls either onResponse or onErrorResponse on the
        // main thread, and every path through them dismisses the progress dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, videoURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismisses only for a non-empty body. An empty body makes the
                            // JSONArray constructor throw, and the catch dismisses the dialog
                            // instead.
                            if (response.length() > 0) {
                                dialog.dismiss();
                            }
                            // A body that isn't a JSON array, or an element that lacks any of the
                            // six keys, throws JSONException and ends in the catch.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject object = jsonArray.getJSONObject(a);
                                // Because the lists start empty and a counts up from 0, add(a, …)
                                // appends in array order and keeps the six lists aligned.
                                video_title.add(a,object.getString("P_TITLE"));
                                video_desc.add(a,object.getString("P_DESC"));
                                video_language.add(a,object.getString("P_SUB"));
                                video_guj_link.add(a,object.getString("P_G_LINK"));
                                video_hin_link.add(a,object.getString("P_H_LINK"));
                                video_thumb.add(a,object.getString("P_IMG"));
                            }
                            // The adapter receives these same list objects, not copies.
                            customAdapterVideo = new CustomAdapterVideo(getContext(),video_language,video_title,video_desc,video_guj_link,video_hin_link,video_thumb);
                                rv_video.setAdapter(customAdapterVideo);
                            } catch(JSONException e){
                        e.printStackTrace();
                        Toast.makeText(getContext(), "No data found, Try after some times", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                            }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getContext(), "No data found, Try after some times", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // A new queue is made for each load and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
}
