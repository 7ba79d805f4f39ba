/*
 * Lists the files of the saved-pictures folder on external storage, sorted by last-modified time
 * with the newest first, and shows their paths in a grid.
 */
package zenvenex.dslrcamera.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.adapter.GalleryAdapter;
import zenvenex.dslrcamera.data.SharedData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My Creations: the pictures saved in SharedData.folderName, newest first.
 */
public class MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        GridView creationGrid = findViewById(R.id.grid_Creation);
        creationGrid.setAdapter(new GalleryAdapter(this, listSavedPictures()));
    }

    private ArrayList<String> listSavedPictures() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), SharedData.folderName).listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and that leads to an
        // empty grid.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped to sort in descending order, so files modified at 100
                // and 200 come out as 200, then 100.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        for (File file : files) {
            // Every entry of the folder is passed on as an absolute path.
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
