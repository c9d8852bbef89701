/*
 * Binds one row per video from six parallel string lists: a numbered upper-case title, a thumbnail
 * loaded by Picasso, and a share icon. Tapping the row opens PlayVideo with that video's two
 * links, title and description. Tapping share writes the displayed thumbnail into the external
 * cache and sends it with a text message through a share chooser. Both taps first show the
 * interstitial held by Home if it is loaded, or request a new one if not. filterList swaps in
 * another set of lists and redraws, and the item count follows the title list.
 */
package sk.talrabex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class CustomAdapterVideo extends RecyclerView.Adapter<CustomAdapterVideo.MyViewHolder> {
    /**
     * Index i of each list belongs to the same video. ctx is used to load animations, find the
     * cache directory and start activities.
     */
    ArrayList<String> videoLanguage;
    ArrayList<String> videoTitle;
    ArrayList<String> videoDescription;
    ArrayList<String> videoThumb;
    ArrayList<String> videoLinkguj;
    ArrayList<String> videoLinkhindi;
    Context ctx;

    /**
     * Replaces all six references and then calls notifyDataSetChanged, so rows bound afterwards
     * index into the new lists. The lists passed in must be equal in length, because getItemCount
     * looks only at the titles.
     */
    public void filterList(ArrayList<String> filteredVideo_language, ArrayList<String> filteredVideo_title, ArrayList<String> filteredVideo_desc, ArrayList<String> filteredVideo_guj_link, ArrayList<String> filteredVideo_hin_link, ArrayList<String> filteredVideo_thumb) {
        this.videoLanguage= filteredVideo_language;
        this.videoTitle = filteredVideo_title;
        this.videoDescription = filteredVideo_desc;
        this.videoLinkguj = filteredVideo_guj_link;
        this.videoLinkhindi = filteredVideo_hin_link;
        this.videoThumb = filteredVideo_thumb;
        notifyDataSetChanged();
    }

    public CustomAdapterVideo(Context ctx, ArrayList<String> video_language, ArrayList<String> video_title, ArrayList<String> video_desc, ArrayList<String> video_link_guj, ArrayList<String> video_link_hin, ArrayList<String> video_thumb) {
        this.ctx = ctx;
        this.videoLanguage = video_language;
        this.videoTitle = video_title;
        this.videoDescription = video_desc;
        this.videoLinkguj = video_link_guj;
        this.videoLinkhindi = video_link_hin;
        this.videoThumb = video_thumb;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_raw_layout,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both animations are loaded and started on every bind, so a row animates each time it is
        // recycled onto the screen.
        Animation myAnim = AnimationUtils.loadAnimation(ctx, R.anim.anim1);
        Animation myAnim1 = AnimationUtils.loadAnimation(ctx,R.anim.anim3);
        // Positions are zero-based, so position 0 with the title "Pointers" shows "1. POINTERS".
        holder.tv_video_title.setText((position+1)+". "+videoTitle.get(position).toUpperCase());
        holder.tv_video_title.startAnimation(myAnim1);
        holder.img_video_thumb.startAnimation(myAnim);
        holder.img__share.startAnimation(myAnim1);
        holder.img__share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ad if one is ready and otherwise requests one for a later tap; the
                // share continues in both cases.
                if(Home.mInterstial.isLoaded()){
                    Home.mInterstial.show();
                }else{
                    AdRequest adRequest=new AdRequest.Builder().build();
                    Home.mInterstial.loadAd(adRequest);
                }
                // The shared text lists the language and title, followed by the Gujarati and Hindi
                // links for this position.
                String msg = "*Language :* " + videoLanguage.get(position) + "\n*Title :* " + videoTitle.get(position) + "\n*Click on below link to see the video in GUJARATI language*" + "\n" + videoLinkguj.get(position) + "\n*Click on below link to see the video in HINDI language*" + "\n" +
                        videoLinkhindi.get(position);


                try {
                    // Shares the bitmap currently shown. If Picasso hasn't set a BitmapDrawable
                    // yet, the cast fails and the catch below ends the share with a toast.
                    Bitmap bitmap = ((BitmapDrawable) holder.img_video_thumb.getDrawable()).getBitmap();
                    File cacheDir = ctx.getExternalCacheDir();
                    // The cache file takes its name from the thumbnail name in the data.
                    File file = new File(cacheDir, File.separator + videoThumb.get(position));
                    // Comparing canonical paths refuses any name that resolves outside the cache
                    // directory, such as "../x.jpg". The IOException it throws is turned into the
                    // toast by the catch.
                    if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + videoThumb.get(position));
                    }
                    FileOutputStream fOut = new FileOutputStream(file);
                    // Re-encodes the displayed bitmap as JPEG at quality 100, the highest setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FileProvider.getUriForFile needs this authority to match a provider declared
                    // in the manifest whose paths cover the external cache. If they don't match it
                    // throws, and the share ends with the toast.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, "sk.talrabex.provider", file));
                    // Gives the app picked in the chooser permission to read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/jpg");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msg + "\n\n*Also download our application* \nhttps://play.google.com/store/apps/details?id=sk.talrabex");
                    ctx.startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "Unable to share, try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Picasso loads the image asynchronously, so the thumbnail may not be a bitmap yet when
        // share is tapped.
        Picasso.get().load("https://tutorials.example/IMG_SK_APP/" + videoThumb.get(position)).into(holder.img_video_thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad step as in share: show the ad if it is loaded, otherwise request one;
                // the player opens either way.
                if(Home.mInterstial.isLoaded()){
                    Home.mInterstial.show();
                }else{
                    AdRequest adRequest=new AdRequest.Builder().build();
                    Home.mInterstial.loadAd(adRequest);
                }
                Intent i = new Intent(ctx, PlayVideo.class);
                i.putExtra("gujarati_link",videoLinkguj.get(position));
                i.putExtra("hindi_link",videoLinkhindi.get(position));
                i.putExtra("title",videoTitle.get(position));
                i.putExtra("desc",videoDescription.get(position));
                ctx.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Only the title list is counted, so the other five lists must be at least as long for any
        // position to bind.
        return videoTitle.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_video_title;
        LinearLayout ll_video;
        ImageView img_video_thumb, img__share;

        /**
         * Finds the row's child views once, when the row is inflated, so onBindViewHolder can
         * reuse the references.
         */
        public MyViewHolder( View itemView) {
            super(itemView);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            ll_video = itemView.findViewById(R.id.ll_video);
            img__share = itemView.findViewById(R.id.img__share);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
        }
    }
}
