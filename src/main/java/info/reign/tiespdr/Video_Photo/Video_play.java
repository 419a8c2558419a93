/*
 * Plays one album video in a JZVideoPlayerStandard, taking the file name and title from the intent
 * extras sent by the album screen. The URL is the image server's Video path plus the file name.
 * Back presses go to the player first, and pausing the activity releases all playback.
 */
package info.reign.tiespdr.Video_Photo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

public class Video_play extends AppCompatActivity {
    /**
     * The file name from the extras is appended to this base in onCreate.
     */
    String videoUri = Global.image_url+"/Video/";
    String name,data;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
             // Both extras are set by Video_album's video row click.
             data =extras.getString("video");
             name =extras.getString("video_name");
        }

        jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(videoUri+ data, JZVideoPlayer.SCREEN_WINDOW_NORMAL, name, 0);

        // These orientation settings are static on the player class, so they affect every player.
        // onPause sets them back and onResume sets them again.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }
    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, and in that case the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback as the activity pauses, so no video keeps playing while it is in the
        // background.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

}
