/*
 * Lists the video files in a folder on external storage, using an AsyncTask, and returns them
 * through OnVideosLoadedListener. doInBackground fills a list captured from loadVideos, sorts the
 * files newest first and takes each title from the file name. onPostExecute then passes that list
 * to the listener. The listener is called even when the context is null, the folder is missing or
 * empty, or reading fails, and it gets whatever was collected, which may be an empty list.
 */
package daily.videostatus.prank.LandScape_Video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class VideoLoader {
    public static void loadVideos(final int type, Context context, final OnVideosLoadedListener listener) {
        final ArrayList<VideoItem> videos = new ArrayList<>();

        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    if (context == null)
                        return null;

                    File folder = null;

                    // TYPE_ALL reads the app folder itself; any other type reads its landscape
                    // subfolder.
                    if (type == AppConstants.TYPE_ALL) {
                        folder = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.dir_name) + "/");
                    } else {
                        folder = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.dir_name) + "/" + context.getResources().getString(R.string.landscape) + "");
                    }

                    if (folder.exists()) {
                        File[] videoFiles = folder.listFiles();

                        // listFiles returns null on an I/O error or when the path is not a
                        // directory; that case and an empty folder both end with an empty list
                        // being delivered.
                        if (videoFiles == null || videoFiles.length <= 0)
                            return null;

                        // Newest files first
                        Arrays.sort(videoFiles, new Comparator<File>() {
                            public int compare(File f1, File f2) {
                                if (f1.lastModified() > f2.lastModified())
                                    return (-1);

                                if (f1.lastModified() < f2.lastModified())
                                    return 1;

                                return 0;
                            }
                        });

                        for (int i = 0; i < videoFiles.length; i++) {
                            // Subdirectories are skipped, not searched.
                            if (!videoFiles[i].isDirectory()) {
                                final VideoItem fileItem = new VideoItem();

                                fileItem.setVideoUrl(videoFiles[i].getAbsolutePath());
                                fileItem.setThumbnail(videoFiles[i].getAbsolutePath());
                                fileItem.setType(0);

                                String filename = videoFiles[i].getName();

                                if (videoFiles[i].getName().contains("_VIDEO_")) {
                                    try {
                                        // 7 is the length of "_VIDEO_", so the title starts after
                                        // the marker: "X_VIDEO_Sunset.mp4" becomes "Sunset.mp4",
                                        // and then "Sunset" below.
                                        filename = videoFiles[i].getName().substring(videoFiles[i].getName().indexOf("_VIDEO_") + 7);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (filename.contains(".mp4")) {
                                    // replace removes every ".mp4" in the name, not only a
                                    // trailing extension.
                                    filename = filename.replace(".mp4", "");
                                }

                                fileItem.setTitle(filename);

                                videos.add(fileItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    if (listener != null) {
                        // onPostExecute runs on the main thread after doInBackground ends, so the
                        // listener may update views.
                        listener.onVideosLoaded(videos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        task.execute("");
    }

    public interface OnVideosLoadedListener {
        void onVideosLoaded(ArrayList<VideoItem> videos);
    }
}
