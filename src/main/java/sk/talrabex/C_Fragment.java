/*
 * Shows a searchable single-column list of C Language videos fetched as a JSON array. onCreate
 * checks the network, shows a non-cancelable progress dialog and starts one Volley GET. Its
 * response fills six index-aligned lists and creates a CustomAdapterVideo that shares them. Text
 * typed in the search box passes through filter, which gives the adapter filtered copies and
 * leaves the full lists as they were. Toasts cover no connection, a failed or unparsable response
 * and an empty search result.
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

public class C_Fragment extends Fragment {
    /**
     * Must answer with a JSON array whose objects carry P_TITLE, P_DESC, P_SUB, P_G_LINK, P_H_LINK
     * and P_IMG, the keys that loadVideos reads.
     */
    final String videoURL= "https://tutorials.example/json_c.php";
    RecyclerView rv_video;
    EditText txt_search;
    /**
     * Parallel lists: position i in each of the six belongs to one video, so they must always grow
     * together. They hold every loaded video, since filtering works on copies.
     */
    ArrayList<String> video_language = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_guj_link = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_hin_link = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_title = new ArrayList<String>(Arrays.asList());
    ArrayList<String> video_desc = new ArrayList<String>(Arrays.asList());

    ArrayList<String> video_thumb = new ArrayList<String>(Arrays.asList());

    MyMethodClass obj;
    /**
     * Null until the response has been parsed, and filter uses that to tell whether any data
     * exists to search.
     */
    CustomAdapterVideo customAdapterVideo;
    /**
     * Must exist before loadVideos runs, since its success, parse-failure and error paths all
     * dismiss it.
     */
    AlertDialog dialog;
    /**
     * Stored so onDestroy can stop the queue.
     */
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment,container,false);
        rv_video = v.findViewById(R.id.recycler_view);
        txt_search = v.findViewById(R.id.txt_search);

        // Highlights the C entry in Home's static navigation view and titles the static toolbar.
        Home.navigationView.setCheckedItem(R.id.nav_c);
        Home.toolbar.setTitle("C Language");

        // One span makes the grid a plain vertical list.
        GridLayoutManager g = new GridLayoutManager(getContext(),1);
        rv_video.setLayoutManager(g);

        obj = new MyMethodClass();
        // The root view's back handling is set up through myBackPress toward a new
        // Dashboard_Fragment. The search box's key listener below makes the same call for the back
        // key.
        obj.myBackPress(v,new Dashboard_Fragment(),getFragmentManager());

        txt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on ACTION_DOWN triggers once per press instead of also on the
                // key-up. The back key is consumed with true, and everything else returns false so
                // normal typing is unaffected.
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
                // Called after each change, including deletions, so an empty box matches every
                // title and the full list comes back.
                filter(s.toString());

            }
        });
        return v;
    }

    /**
     * Filters on a case-insensitive substring of the title and copies the matching index from all
     * six lists. With titles ["Pointers", "Arrays and Pointers", "Loops"] and the text "POINT",
     * indexes 0 and 1 match and index 2 is dropped. The source lists are only read, so the next
     * query always starts from the full data.
     */
    private void filter(String text) {
        ArrayList<String> filteredVideo_language = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_guj_link = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_hin_link = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_title = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_desc = new ArrayList<String>(Arrays.asList());
        ArrayList<String> filteredVideo_thumb = new ArrayList<String>(Arrays.asList());


        // Without an adapter nothing has loaded, so the method only shows the toast.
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
            // The order here follows filterList's parameters (language, title, desc, Gujarati
            // link, Hindi link, thumb), not the order of the fields.
            customAdapterVideo.filterList(filteredVideo_language,filteredVideo_title,filteredVideo_desc,filteredVideo_guj_link,filteredVideo_hin_link,filteredVideo_thumb);
            // The empty lists have already been handed to the adapter, so the list clears before
            // the toast.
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
     * onCreate is not called again when the view is recreated, so the data is fetched once per
     * fragment instance.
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
            // The dialog can't be cancelled by the user and closes only when a request callback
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
        // Makes one GET request. Volley answers on the main thread with either the success or the
        // error listener, and every path dismisses the dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, videoURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty body skips this dismiss, but then new JSONArray("") throws
                            // and the catch dismisses the dialog.
                            if (response.length() > 0) {
                                dialog.dismiss();
                            }
                            // Non-array JSON, or an object missing one of the six keys, raises
                            // JSONException, which is handled by the catch.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject object = jsonArray.getJSONObject(a);
                                // Inserting at a, counting from 0 into empty lists, amounts to
                                // appending in array order, so all six lists stay aligned.
                                video_title.add(a,object.getString("P_TITLE"));
                                video_desc.add(a,object.getString("P_DESC"));
                                video_language.add(a,object.getString("P_SUB"));
                                video_guj_link.add(a,object.getString("P_G_LINK"));
                                video_hin_link.add(a,object.getString("P_H_LINK"));
                                video_thumb.add(a,object.getString("P_IMG"));
                            }
                            // The adapter shares these list objects rather than copying them.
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
        // Each load builds its own queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
}
