/*
 * Backs a list of saved image files, given as file paths. Each row shows a Glide-loaded thumbnail
 * and three buttons: share, set as wallpaper and delete. Each button first asks for confirmation
 * in a YES/NO dialog. The adapter keeps the caller's own list object, so deleting a row also
 * removes its path from the list the caller holds and then refreshes the view.
 */
package zenvenex.dslrcamera.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.util.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced in the constructor by the caller's list. From then on
     * this adapter and the caller share that one object.
     */
    ArrayList<String> paths = new ArrayList<>();
    private Activity activity;
    SparseBooleanArray checkedItems;
    private static LayoutInflater inflater = null;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated and not on each recycle.
     */
    static class ViewHolder {
        ImageView icon;
        ImageView deleteButton;
        ImageView shareButton;
        ImageView wallpaperButton;
    }

    public GalleryAdapter(Activity context, ArrayList<String> itemList) {
        this.activity = context;
        this.paths = itemList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The size passed here only sets the starting capacity; the array starts with no entries.
        this.checkedItems = new SparseBooleanArray(this.paths.size());
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the path; callers that need the path read it from
        // the list.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners are attached again on every call because a recycled row may now show a different
     * position. Each click handler captures this call's position and looks up paths.get(position)
     * only when YES is pressed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_gallary, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.imgIcon);
            holder.deleteButton = convertView.findViewById(R.id.imgDelete);
            holder.shareButton = convertView.findViewById(R.id.imgShare);
            holder.wallpaperButton = convertView.findViewById(R.id.imgSetAs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirm Share...");
                builder.setMessage("Are you sure you want Share this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The share text is built from AppConstants: the app name, then " Created
                        // By : ", then the creator name.
                        shareVideo(AppConstants.appName + " Created By : " + AppConstants.creatorName, paths.get(position));
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirm Set Wallpaper...");
                builder.setMessage("Are you sure you want Set as Wallpaper this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setAsWallpaper("Examplesoft", paths.get(position));
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirm Delete...");
                builder.setMessage("Are you sure you want delete this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the file only if it still exists. The path is removed from the
                        // list in either case, so the row goes away even when the file is already
                        // gone.
                        File file = new File(paths.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        paths.remove(position);
                        // Tells the attached list that the data changed, so it recounts and
                        // rebinds the rows; the toast then reports an empty gallery.
                        notifyDataSetChanged();
                        if (paths.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        // Glide loads the file at this path asynchronously, crops it to fill the icon and fades it
        // in, so getView returns before the image arrives.
        Glide.with(this.activity).load(this.paths.get(position)).centerCrop().crossFade().into(holder.icon);
        System.gc();
        return convertView;
    }

    /**
     * Decodes the file at full size as ARGB_8888 and hands it to WallpaperManager. It then
     * suggests half the screen size as the wallpaper dimensions; on a 1080x1920 screen that is
     * 540x960. An IOException from WallpaperManager shows "Wallpaper Not Set" instead.
     */
    private void setAsWallpaper(String text, String path) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(path, options));
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(this.activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "Wallpaper Not Set", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the media scanner to index the file first, so the content Uri it reports can go into
     * the share intent as EXTRA_STREAM. The chooser opens only from the scan-completed callback,
     * after that Uri exists.
     */
    public void shareVideo(final String message, String photoPath) {
        MediaScannerConnection.scanFile(this.activity, new String[]{photoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen share target open as its own document
                // task rather than inside this app's task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }
}
