/*
 * Shows one recorded walk on an AMap map, lets the user replay it, and shares a capture of the
 * screen. initViews reads the walk id and date texts from the intent, builds the top panel and
 * starts the detail request. showWalkDetail then fills trackPoints, the seek bar and the bottom
 * panel, and drawTrackLine paints those points as a gradient polyline over a filled quadrilateral
 * and fits the camera to them. The seek bar picks the point where a dog marker is drawn, and the
 * replay button starts or stops playRunnable on playHandler. A ScreenShotEvent starts a map
 * capture; onMapScreenShot then swaps the bottom panel for a share panel, saveScreenShot writes
 * containerLayout to a jpg, shareImage sends it through the Umeng share SDK, and
 * restoreFinishPanel swaps the panels back.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.Md5Utility;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.FinishBottmView;
import com.sylerix.staffy.walkthedog.customview.FinishTopView;
import com.sylerix.staffy.walkthedog.customview.SharBottmView;
import com.sylerix.staffy.walkthedog.customview.SharRedFrameLayout;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkDataInfo;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkDog;
import com.sylerix.staffy.walkthedog.model.ColorPhrase;
import com.sylerix.staffy.walkthedog.model.ShareRed;
import com.sylerix.staffy.walkthedog.model.WalkDetail;
import com.sylerix.staffy.walkthedog.model.WalkDetailInfo;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import events.ScreenShotEvent;
import events.UpdateEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;
import com.bumptech.glide.Glide;
import app.network.ApiServiceHolder;

/**
 * The activity is its own listener for the replay button, the seek bar, map loading and map
 * screenshots. The callbacks below therefore come from the views and the map wired up in onCreate
 * and initViews, not from separate objects.
 */
public class TrackDetilActivity extends BaseSwipeActivity implements View.OnClickListener ,  SeekBar.OnSeekBarChangeListener,
AMap.OnMapLoadedListener   ,  AMap.OnMapScreenShotListener  {
    /**
     * dayText and yearText come from the intent extras and only feed the top panel's date.
     * analysisText and dogNick come from the first walk dog in the detail, and the share panel
     * reuses them in onMapScreenShot.
     */
    private String dayText, yearText,analysisText,dogNick ;

    /**
     * Built once, on the first map capture, and reused on every later capture; restoreFinishPanel
     * detaches it again.
     */
    private SharBottmView sharBottomView;

    /**
     * The walk id from the intent. The same value keys both the detail request in initViews and
     * the share callback in requestShareRed.
     */
    private String trackId   ;

    /**
     * Holds the server's flag from the detail; only the exact value "A" shows the share red badge
     * on the top panel.
     */
    String shareRedState;
    /**
     * Replaced with a new overlay each time showShareRed gets a red with an id.
     */
    SharRedFrameLayout shareRedLayout;
    /**
     * Parent of the top panel, the bottom panel, the share panel and the red overlay. It is also
     * the view that saveScreenShot renders to a file, so anything added here ends up in the shared
     * image.
     */
    private FrameLayout containerLayout;
    /**
     * Receives the full-size ImageView holding each map capture.
     */
    FrameLayout changeLayout;
    private MapView mapView;
    AMap aMap;
    private UiSettings uiSettings;
    private Button replayButton;
    /**
     * Its progress is a 1-based point index: progress p draws the marker at trackPoints[p - 1],
     * and 0 draws nothing new.
     */
    SeekBar seekBar;
    private RelativeLayout topLayout;
    FrameLayout closeLayout;
    private Polygon areaPolygon;
    /**
     * The only marker showDogMarker manages; it destroys the old one before adding a new one, so
     * that method never leaves two behind.
     */
    private Marker dogMarker;
    /**
     * Created in onCreate and posted or removed only through playHandler in onClick. Removal works
     * because the same instance is used each time.
     */
    Runnable playRunnable;
    private FinishBottmView finishBottomView;
    FinishTopView finishTopView;
    boolean firstLoad = true;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted runnables run on that thread.
     */
    Handler playHandler = new Handler();
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;
    private LatLng southWestLatLng = null;
    private LatLng northEastLatLng = null;
    private boolean firstShow = true;
    private ArrayList<WalkDataInfo> walkDataList = new ArrayList<>();
    private List<Color> trackColors = new ArrayList<>();
    /**
     * Walk points in the order the server sent them. Index 0 is the start used for the first
     * camera move, the avatar position and the bounds seed, so most map code here needs the list
     * non-empty.
     */
    ArrayList<LatLng> trackPoints = new ArrayList<>();
    private ArrayList<WalkDog> walkDogs = new ArrayList<>();
    Handler uiHandler = new TrackPlaybackHandler(this);
    /**
     * showFinishPanel requests the avatar image only while this is null.
     */
    Marker avatarMarker = null;
    /**
     * Starts true. onClick flips it each time it posts or removes playRunnable, so the button
     * alternates between start and stop.
     */
    boolean playStopped = true;
    /** Set once the avatar marker is on the map; cleared while it moves along the track. */
    boolean loaded;
    /**
     * Passed as the callback of every ShareAction built in shareImage.
     */
    final UMShareListener shareListener = new TrackShareListener(this);

    /**
     * Package-visible static entry that forwards to the private showShareRed, so code outside the
     * activity holding a reference to it can deliver a share-red result.
     */
    static void onShareRedLoaded(TrackDetilActivity activity, ShareRed red) {
        activity.showShareRed(red);
    }

    /**
     * Same bridge for the walk detail, forwarding to the private showWalkDetail.
     */
    static void onWalkDetailLoaded(TrackDetilActivity activity, WalkDetailInfo info) {
        activity.showWalkDetail(info);
    }

    /**
     * Same bridge for a saved image path, forwarding to the private shareImage.
     */
    static void onShareImageReady(TrackDetilActivity activity, String path) {
        activity.shareImage(path);
    }

    /**
     * Sets up the map before any data arrives. aMap, uiSettings and playRunnable exist once this
     * returns, which showWalkDetail, onEvent and onClick all depend on.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // setContentView must come before findViewById. mapView.onCreate receives the saved bundle
        // so the map can restore its state, and it runs before getMap. The EventBus
        // registration is paired with the unregister in onDestroy.
        super.onCreate(bundle);
        setContentView(R.layout.activity_track_detil);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(bundle);
        EventBus.getDefault().register(this);


        // 初始化地图控制器对象
        if (aMap == null) {
            // aMap is null on a fresh instance, so this branch runs on every onCreate. The load
            // listener is this activity, whose onMapLoaded has an empty body.
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
        }

        uiSettings = aMap.getUiSettings();
        aMap.setMapType(4);

        uiSettings.setZoomControlsEnabled(false);

        setupMap();
        // Made after the map so the runnable can reach a ready aMap; onClick posts this exact
        // instance.
        playRunnable=new PlaybackTickRunnable(this);

    }
    /**
     * initViews reads these extra keys. The year and day texts must be present because they are
     * dereferenced there.
     */
    public static final String TRACK_ID_EXTRA = "track_detail_id";
    public static final String TRACK_DAY_EXTRA="track_detail_day";
    public static final String TRACK_YEAR_EXTRA="track_detail_year";

    /**
     * Turns the fetched detail into screen state. It needs initViews to have run first, because
     * seekBar, finishTopView and containerLayout are set there. It also needs at least one point
     * and one walk dog, since both lists are read at index 0 and an empty list throws
     * IndexOutOfBoundsException.
     */
    private void showWalkDetail(WalkDetailInfo walkDetailInfo) {
        WalkDetail walkDetail = walkDetailInfo.getWalkDetail();
        shareRedState= walkDetailInfo.getWhetherCanGetShareRed();
        // equals is called on the server value, so a null flag throws here rather than falling to
        // the hide branch.
        if (shareRedState.equals("A")) {
            finishTopView.showShareRed();
        } else {
            finishTopView.hideShareRed();
        }
        // Points are appended in server order. The list of data is fetched again through the
        // getters on each pass, and each entry adds exactly one LatLng.
        for (int i = 0; i < walkDetail.getWalk_data().getData().size(); i++) {
            WalkDataInfo walkDataInfo = walkDetail.getWalk_data().getData().get(i);
            // The Double values are unboxed by the LatLng constructor, so an entry with a null
            // latitude or longitude throws a NullPointerException.
            Double lat = walkDataInfo.getLat();
            Double lon = walkDataInfo.getLon();
            trackPoints.add(new LatLng(lat, lon));
        }
        // One seek bar step per point.
        seekBar.setMax(trackPoints.size());
        // Jumps straight to the first point at zoom 17 with no animation. zoomToTrack later
        // animates to the whole track once drawTrackLine runs.
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(trackPoints.get(0), 17f);
        aMap.moveCamera(update);
        // Red count is concatenated with an empty string to pass a String. Example: 3 becomes "3".
        showFinishPanel(walkDetail.getFormat_duration(), walkDetail.getFormat_mileage(), walkDetail.getRed_money_sum(), walkDetail.getRed_num() + "");
        // Only the first walk dog supplies the analysis text and nickname, even when the walk
        // lists several dogs.
        WalkDog walkDog = walkDetail.getWalk_dogs().get(0);
        analysisText=walkDog.getAnalysis() ;
        dogNick=walkDog.getDog().getNick() ;
        // Both text views are found by tag, so the panel's layout must carry the tags
        // "walk_finish_name" and "walk_finish_evaluate"; findViewWithTag returns null when a tag
        // is absent.
        TextView finishName= (TextView)finishBottomView.findViewWithTag("walk_finish_name");
        finishName.setText(dogNick);
        TextView evaluateText=(TextView)finishBottomView.findViewWithTag("walk_finish_evaluate");

        // 狗名用 {} 包起来，着重显示
        String bracedNick="{"+dogNick +"}" ;
        // String.replace swaps every literal occurrence. Example: nick "Max" and analysis "Max
        // walked far, Max rested" give "{Max} walked far, {Max} rested", which ColorPhrase then
        // colours with the "{}" separator.
        String highlightedAnalysis= analysisText.replace(dogNick,bracedNick) ;
        // Braced parts get main_font_orgen as the inner colour; the rest of the sentence gets
        // finish_tv_font_color as the outer colour.
        ColorPhrase colorPhrase = ColorPhrase.from(highlightedAnalysis)
                .withSeparator("{}")
                .innerColor(getResources().getColor(R.color.main_font_orgen))
                .outerColor(getResources().getColor(R.color.finish_tv_font_color));
        evaluateText.setText(colorPhrase.format());
        // Runs TrackInitRunnable 900 ms later on this thread's looper, after the camera move and
        // panel setup above have been queued.
        new Handler().postDelayed(new TrackInitRunnable(this), 900) ;

    }

    /**
     * Draws the track. It reads trackPoints as showWalkDetail left them, so it must run after the
     * points are collected and the list is non-empty. Order matters: the background polygon goes
     * first, then the camera fit, then the polyline.
     */
    final void drawTrackLine() {
        // The gradient list is built from 73 colour resources in six runs of 73 entries: up 1..73,
        // down 73..1, repeated three times, for 438 colours in all. The count does not change with
        // the number of track points.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.track_line_1));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_73));

        // Second run goes back down. The turn repeats colour 73 twice in a row, so the sequence
        // reads ..., 72, 73, 73, 72, ...
        colors.add(getResources().getColor(R.color.track_line_73));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_1));

        // Third run climbs again. Colour 1 appears twice at this turn, like colour 73 at the
        // previous one.
        colors.add(getResources().getColor(R.color.track_line_1));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_73));

        // Fourth run, descending from 73 to 1 again.
        colors.add(getResources().getColor(R.color.track_line_73));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_1));

        // Fifth run, ascending from 1 to 73.
        colors.add(getResources().getColor(R.color.track_line_1));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_73));

        // Sixth and last run, ending on colour 1, which makes the list 438 entries long.
        colors.add(getResources().getColor(R.color.track_line_73));
        colors.add(getResources().getColor(R.color.track_line_72));
        colors.add(getResources().getColor(R.color.track_line_71));
        colors.add(getResources().getColor(R.color.track_line_70));
        colors.add(getResources().getColor(R.color.track_line_69));
        colors.add(getResources().getColor(R.color.track_line_68));
        colors.add(getResources().getColor(R.color.track_line_67));
        colors.add(getResources().getColor(R.color.track_line_66));
        colors.add(getResources().getColor(R.color.track_line_65));
        colors.add(getResources().getColor(R.color.track_line_64));
        colors.add(getResources().getColor(R.color.track_line_63));
        colors.add(getResources().getColor(R.color.track_line_62));
        colors.add(getResources().getColor(R.color.track_line_61));
        colors.add(getResources().getColor(R.color.track_line_60));
        colors.add(getResources().getColor(R.color.track_line_59));
        colors.add(getResources().getColor(R.color.track_line_58));
        colors.add(getResources().getColor(R.color.track_line_57));
        colors.add(getResources().getColor(R.color.track_line_56));
        colors.add(getResources().getColor(R.color.track_line_55));
        colors.add(getResources().getColor(R.color.track_line_54));
        colors.add(getResources().getColor(R.color.track_line_53));
        colors.add(getResources().getColor(R.color.track_line_52));
        colors.add(getResources().getColor(R.color.track_line_51));
        colors.add(getResources().getColor(R.color.track_line_50));
        colors.add(getResources().getColor(R.color.track_line_49));
        colors.add(getResources().getColor(R.color.track_line_48));
        colors.add(getResources().getColor(R.color.track_line_47));
        colors.add(getResources().getColor(R.color.track_line_46));
        colors.add(getResources().getColor(R.color.track_line_45));
        colors.add(getResources().getColor(R.color.track_line_44));
        colors.add(getResources().getColor(R.color.track_line_43));
        colors.add(getResources().getColor(R.color.track_line_42));
        colors.add(getResources().getColor(R.color.track_line_41));
        colors.add(getResources().getColor(R.color.track_line_40));
        colors.add(getResources().getColor(R.color.track_line_39));
        colors.add(getResources().getColor(R.color.track_line_38));
        colors.add(getResources().getColor(R.color.track_line_37));
        colors.add(getResources().getColor(R.color.track_line_36));
        colors.add(getResources().getColor(R.color.track_line_35));
        colors.add(getResources().getColor(R.color.track_line_34));
        colors.add(getResources().getColor(R.color.track_line_33));
        colors.add(getResources().getColor(R.color.track_line_32));
        colors.add(getResources().getColor(R.color.track_line_31));
        colors.add(getResources().getColor(R.color.track_line_30));
        colors.add(getResources().getColor(R.color.track_line_29));
        colors.add(getResources().getColor(R.color.track_line_28));
        colors.add(getResources().getColor(R.color.track_line_27));
        colors.add(getResources().getColor(R.color.track_line_26));
        colors.add(getResources().getColor(R.color.track_line_25));
        colors.add(getResources().getColor(R.color.track_line_24));
        colors.add(getResources().getColor(R.color.track_line_23));
        colors.add(getResources().getColor(R.color.track_line_22));
        colors.add(getResources().getColor(R.color.track_line_21));
        colors.add(getResources().getColor(R.color.track_line_20));
        colors.add(getResources().getColor(R.color.track_line_19));
        colors.add(getResources().getColor(R.color.track_line_18));
        colors.add(getResources().getColor(R.color.track_line_17));
        colors.add(getResources().getColor(R.color.track_line_16));
        colors.add(getResources().getColor(R.color.track_line_15));
        colors.add(getResources().getColor(R.color.track_line_14));
        colors.add(getResources().getColor(R.color.track_line_13));
        colors.add(getResources().getColor(R.color.track_line_12));
        colors.add(getResources().getColor(R.color.track_line_11));
        colors.add(getResources().getColor(R.color.track_line_10));
        colors.add(getResources().getColor(R.color.track_line_9));
        colors.add(getResources().getColor(R.color.track_line_8));
        colors.add(getResources().getColor(R.color.track_line_7));
        colors.add(getResources().getColor(R.color.track_line_6));
        colors.add(getResources().getColor(R.color.track_line_5));
        colors.add(getResources().getColor(R.color.track_line_4));
        colors.add(getResources().getColor(R.color.track_line_3));
        colors.add(getResources().getColor(R.color.track_line_2));
        colors.add(getResources().getColor(R.color.track_line_1));

        // The polygon sits at zIndex 10 and the polyline at 200, so the line always draws above
        // the dark background, whatever order they are added in.
        addAreaPolygon();
        //缩放全览轨迹
        zoomToTrack();
        LogUtils.log("bounds!!!");
        // Takes every track point as a vertex. The line is 30 wide, and at zIndex 200 it sits
        // above the polygon and below nothing else set in this activity.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(trackPoints);
        polylineOptions.visible(true).width(30).zIndex(200);
        // With useGradient on, the map blends between the listed colours along the line instead of
        // using one flat colour.
        polylineOptions.colorValues(colors);
        polylineOptions.useGradient(true);
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Builds a new bottom panel on each call and adds it to containerLayout, so initViews must have
     * run first. trackPoints must be non-empty because the avatar is placed at the first point.
     */
    private void showFinishPanel(String duration, String mileage, String redMoney, String redNum) {
        // The panel gets the four summary strings and the base class's screen adapter. Its text
        // views are later read back in onMapScreenShot.
        finishBottomView = new FinishBottmView(this, duration, mileage, redMoney, redNum, getScreenAdapter());
        // Full width and 550 scaled units high via dpToPx, pinned to the bottom of containerLayout
        // by the gravity below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(550));
        params.gravity = Gravity.BOTTOM;
        finishBottomView.setLayoutParams(params);
        containerLayout.addView(finishBottomView);
        // Slides up from 1100 scaled units below its place. With the 500 ms offset and 1000 ms
        // duration it settles 1500 ms after start. ResizeChangeLayoutRunnable fires at 1000 ms, halfway
        // through the slide.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, dpToPx(1100), 0.0F);
        animation.setDuration(1000L);
        animation.setStartOffset(500L);
        finishBottomView.startAnimation(animation);
        new Handler().postDelayed(new ResizeChangeLayoutRunnable(this), 1000L);
        // The avatar is requested only once. Later calls, with avatarMarker already set, skip the
        // image load and just rewire the click listener.
        if (avatarMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setFlat(false);
            // Horizontally centred, with the point 70% of the way down the image, so the picture
            // sits mostly above the track start.
            markerOptions.anchor(0.5F, 0.7F);
            markerOptions.zIndex(25.0F);
            markerOptions.setInfoWindowOffset(190, 300);
            markerOptions.zIndex(90.0F);
            // Reads trackPoints[0], which is why an empty track fails here on the first call.
            markerOptions.position(trackPoints.get(0));
            // The avatar URL comes from the stored "dog_avatar" preference, sized to 100 scaled
            // units. The bitmap arrives asynchronously in PlaybackMarkerIconTarget together with these
            // options.
            String avatarUrl = ImageUtils.getImageUrl(this, PrefsUtil.getString(this, "dog_avatar"), dpToPx(100));
            Glide.with(this).load(avatarUrl).asBitmap().into(new PlaybackMarkerIconTarget(this, markerOptions));
        }
        ((FrameLayout) finishBottomView.findViewById(R.id.finish_fm_head_bg)).setOnClickListener(new TrackPlayToggleListener(this));
    }

    /**
     * Has an empty body, so the call in onCreate changes nothing on the map.
     */
    private void setupMap() {}

    // 回放时把狗的标记移到第 index 个轨迹点
    private void showDogMarker(int index) {
        // Destroying the previous marker first keeps at most one dog marker from this method on
        // the map during seeking.
        if (dogMarker != null) {
            dogMarker.destroy();
        }
        // The index is 1-based. Example: with 40 points, progress 1 shows point 0 and progress 40
        // (the seek bar max) shows point 39. Progress 0 would give index -1, which
        // onProgressChanged avoids.
        LatLng point = trackPoints.get(index - 1);
        MarkerOptions markerOptions = new MarkerOptions();
        // Centred on the point with the my_dog image, not draggable, and visible at once.
        markerOptions.position(point).visible(true).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_dog))
                .anchor(0.5F, 0.5F);
        dogMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Reads the launch extras and builds the fixed views. It expects getExtras to return a bundle
     * holding all three keys, since the date strings are dereferenced below.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Bundle extras = getIntent().getExtras();
        trackId = extras.getString(TRACK_ID_EXTRA);
        dayText = extras.getString(TRACK_DAY_EXTRA);
        yearText = extras.getString(TRACK_YEAR_EXTRA);
        LogUtils.log("id is" + trackId);
        // The detail request runs on the io scheduler and its result is observed on the Android
        // main thread. addSubscription keeps the subscription with the base class.
        addSubscription(ApiServiceHolder.getInstance().getWalkDetail(trackId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new TrackDetailCallback(this)));
        topLayout = (RelativeLayout) findViewById(R.id.finish_rl_top);
        containerLayout = (FrameLayout) findViewById(R.id.containerLayout);
        changeLayout = (FrameLayout) findViewById(R.id.fm_change);
        replayButton = (Button) findViewById(R.id.replay_btn);
        // The seek bar listener is this activity, so every progress change, from the user or from
        // code, goes through onProgressChanged.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        closeLayout = (FrameLayout) findViewById(R.id.fm_close);
        // The close target is 300×300 scaled units at the top right, while the icon is 45×45.
        // The tappable area is therefore far larger than the icon, and the right padding of 40
        // keeps the icon off the edge.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(dpToPx(300), dpToPx(300));
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.topMargin = dpToPx(60);
        closeLayout.setLayoutParams(closeParams);
        closeLayout.setPadding(0, 0, dpToPx(40), 0);
        ImageView closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setImageResource(R.mipmap.close);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dpToPx(45), dpToPx(45));
        iconParams.gravity = Gravity.RIGHT;
        closeIcon.setLayoutParams(iconParams);
        // The top panel is 170 by 600 scaled units at the top left, 60 below the top, matching the
        // close target's top margin.
        finishTopView = new FinishTopView(this, getScreenAdapter(), "track");
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dpToPx(170), dpToPx(600));
        topParams.gravity = Gravity.TOP | Gravity.LEFT;
        topParams.topMargin = dpToPx(60);
        finishTopView.setLayoutParams(topParams);
        containerLayout.addView(finishTopView);
        // Slides in from 450 scaled units to the left over 500 ms after a 500 ms delay, so it
        // settles 1000 ms after start.
        TranslateAnimation animation = new TranslateAnimation(-dpToPx(450), 0.0F, 0.0F, 0.0F);
        animation.setDuration(500L);
        animation.setStartOffset(500L);
        finishTopView.startAnimation(animation);
        // In yearText, one escaped character becomes a dot and another is removed; in dayText, one
        // escaped character is removed. setDate receives the day first, then the year-and-month
        // text.
        String yearMonth = yearText.replace("\u5e74", ".").replace("\u6708", "");
        String day = dayText.replace("\u65e5", "");
        finishTopView.setDate(day, yearMonth);
        replayButton.setOnClickListener(this);
        // The replay button uses this activity's onClick; the close target gets its own listener.
        closeLayout.setOnClickListener(new FinishTrackClickListener(this));
    }

    /**
     * EventBus in this version finds handlers by the method name onEvent and the parameter type,
     * and delivers on the posting thread by default. Registration in onCreate makes this
     * reachable.
     */
    public void onEvent(ScreenShotEvent event) {
        // Only events with value true trigger a capture, and the image comes back in
        // onMapScreenShot(Bitmap).
        if (event.value) {
            // The capture is delivered asynchronously to this activity as an
            // AMap.OnMapScreenShotListener.
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * Fits the camera to the smallest latitude/longitude box around every point. Seeding with
     * point 0 means an empty list throws before the loop. Example: points (30.1, 120.2) and (30.3,
     * 120.0) give south-west (30.1, 120.0) and north-east (30.3, 120.2).
     */
    private void zoomToTrack() {
        LatLng first = trackPoints.get(0);
        double minLat = first.latitude;
        double maxLat = first.latitude;
        double minLng = first.longitude;
        double maxLng = first.longitude;
        // Starting at 0 re-checks the seed point; that changes nothing, because it already equals
        // both extremes.
        for (int i = 0; i < trackPoints.size(); i++) {
            LatLng point = trackPoints.get(i);
            if (point.latitude > maxLat) {
                maxLat = point.latitude;
            }
            if (point.latitude < minLat) {
                minLat = point.latitude;
            }
            if (point.longitude > maxLng) {
                maxLng = point.longitude;
            }
            if (point.longitude < minLng) {
                minLng = point.longitude;
            }
        }
        // LatLngBounds takes south-west then north-east, so the min pair must come first.
        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        // Animates rather than jumps, replacing the zoom-17 view that showWalkDetail set. The 5 is
        // the padding passed with the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
        LogUtils.log("new Bound!!!@@@#!@#");
    }

    // 在地图上盖一层深蓝色的大多边形作为轨迹背景
    private void addAreaPolygon() {
        // Four fixed corners added in the order north-west, south-west, south-east, north-east, so
        // consecutive vertices trace the outline without crossing edges.
        LatLng northWest = new LatLng(54.059388, 68.378906);
        LatLng southWest = new LatLng(9.275622, 66.09375);
        LatLng northEast = new LatLng(55.478853, 138.339844);
        LatLng southEast = new LatLng(19.311143, 138.691406);
        // The stroke uses the fill colour with zero width, so the shape shows no outline; the
        // handle is kept in areaPolygon.
        areaPolygon = aMap.addPolygon(new PolygonOptions().add(northWest).add(southWest).add(southEast).add(northEast).zIndex(10.0F)
                .fillColor(getResources().getColor(R.color.bg_color_dark_blue))
                .strokeColor(getResources().getColor(R.color.bg_color_dark_blue)).strokeWidth(0.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls forwarded to it, so each override here passes
        // its event on after the superclass call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving the map state here lets the bundle passed to mapView.onCreate restore it when the
        // activity is rebuilt.
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMapLoaded() {}

    /**
     * Runs for user drags and for setProgress calls from code, including the reset to 0 in
     * onClick. Every non-zero value redraws the dog marker at that point.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Zero has no matching point under the 1-based mapping, so it leaves the current marker
        // where it is.
        if (progress != 0) {
            showDogMarker(progress);
        }
        // Each change then blocks the calling thread for 100 ms before returning; an interrupt is
        // only printed.
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}

    /**
     * Starts or stops replay. Starting needs at least one point. If the bar already sits at its
     * max it rewinds to 0 first. Example: with 50 points and progress 50, the click sets 0 and
     * then posts playRunnable after 10 ms.
     */
    @Override
    public void onClick(View view) {
        if (playStopped) {
            if (trackPoints.size() > 0) {
                if (seekBar.getProgress() == seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
                playStopped = false;
                playHandler.postDelayed(playRunnable, 10L);
            }
        } else {
            // Removing the pending runnable before setting the flag means no already-queued tick
            // runs after stop.
            playHandler.removeCallbacks(playRunnable);
            playStopped = true;
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        screenShotView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        screenShotView.setLayoutParams(params);
        screenShotView.setImageBitmap(bitmap);
        changeLayout.addView(screenShotView);
        // The bottom panel is only detached here, not discarded; restoreFinishPanel adds it back.
        containerLayout.removeView(finishBottomView);
        finishTopView.onScreenshotTaken();
        if (sharBottomView == null) {
            // The detached panel object still holds its text, so money and length are read from
            // its views even after removal.
            String money = ((TextView) finishBottomView.findViewById(R.id.finish_tv_money)).getText().toString();
            String length = ((TextView) finishBottomView.findViewById(R.id.finish_tv_length)).getText().toString();
            // The share panel shows length before money, the reverse order of the finish panel's
            // summary values.
            sharBottomView = new SharBottmView(this, length, money, getScreenAdapter());
            // Reuses the analysis and nickname saved in showWalkDetail, so a capture before the
            // detail arrives passes nulls.
            sharBottomView.highlightIntro(analysisText, dogNick);
            FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(550));
            shareParams.gravity = Gravity.BOTTOM;
            sharBottomView.setLayoutParams(shareParams);
            containerLayout.addView(sharBottomView);
            // The close target is hidden before the delayed runnable runs 100 ms later, so it
            // stays out of the captured layout.
            closeLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new TrackShareToWeChatRunnable(this), 100L);
        } else {
            // Later captures put the share panel back under the image and hand it to ShareActivity.
            containerLayout.addView(sharBottomView);
            closeLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new TrackOpenShareRunnable(this), 100L);
        }
    }

    /**
     * Left empty; all capture handling lives in the single-argument overload.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {}

    // 把整个界面存成 jpg，返回文件路径
    final String saveScreenShot() {
        // Measuring with UNSPECIFIED lets containerLayout take its natural size. The layout is
        // then redone at origin 0,0, so the image may differ in size from what is on screen.
        containerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        containerLayout.layout(0, 0, containerLayout.getMeasuredWidth(), containerLayout.getMeasuredHeight());
        containerLayout.buildDrawingCache(true);
        Bitmap drawingCache = containerLayout.getDrawingCache();
        // If the drawing cache is unavailable, getViewBitmap is tried instead. Any exception from
        // it is swallowed, leaving the bitmap null.
        if (drawingCache == null) {
            try {
                drawingCache = getViewBitmap(containerLayout);
            } catch (Exception e) {}
        }
        // The file name is the MD5 of the current millisecond time plus ".jpg". The path is
        // returned even when no bitmap was saved, so the file may not exist.
        String path = ImageUtils.getImageDir() + Md5Utility.getStringMD5(String.valueOf(System.currentTimeMillis())) + ".jpg";
        if (drawingCache != null) {
            ImageUtils.saveBitmap(drawingCache, new File(path));
        }
        return path;
    }

    /**
     * Renders any view at its natural size through its drawing cache. Views taller than 600 pixels
     * are scaled down before being returned.
     */
    public Bitmap getViewBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        // The test uses height, but the factor divides by width. Example: a 1080-wide, 1920-tall
        // view gives 600 / 1080 ≈ 0.556, and a view 600 or less tall comes back unscaled.
        return view.getMeasuredHeight() > 600 ? ImageUtils.scaleBitmap(drawingCache, 600.0F / view.getMeasuredWidth()) : drawingCache;
    }

    /**
     * Decodes the saved jpg and shares it to the WEIXIN_CIRCLE platform. Results come back to
     * shareListener.
     */
    private void shareImage(String path) {
        LogUtils.log("picpath is " + path);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("\u8df3\u8f6c\u5fae\u4fe1\u4e2d");
        // Config.dialog is a static field of the share SDK, so it is set before share() to take
        // effect for this share.
        Config.dialog = dialog;
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withMedia(new UMImage(this, BitmapFactory.decodeFile(path))).share();
    }

    /**
     * Reverses the swap made in onMapScreenShot. addView throws IllegalStateException for a child
     * that already has a parent, so this is only valid while finishBottomView is detached.
     */
    final void restoreFinishPanel() {
        if (sharBottomView != null) {
            containerLayout.removeView(sharBottomView);
        }
        if (finishBottomView != null) {
            containerLayout.addView(finishBottomView);
        }
    }

    /**
     * Sends the walk id, for which the server grants the share red once.
     */
    final void requestShareRed() {
        // Same io and main-thread pattern as the detail request. The result goes to
        // ShareRedSubscriber, and the subscription is kept with the base class.
        addSubscription(ApiServiceHolder.getInstance().shareCallback(trackId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ShareRedSubscriber(this)));
    }

    /**
     * Shows the red overlay only when the returned red carries an id; otherwise nothing changes on
     * screen.
     */
    private void showShareRed(ShareRed shareRed) {
        if (shareRed.getRed().getId() != null) {
            shareRedLayout = new SharRedFrameLayout(this, getScreenAdapter(), true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            shareRedLayout.setLayoutParams(params);
            // A fresh Red holding only the id is handed to the overlay; description and money are
            // passed separately below.
            Red red = new Red();
            red.setId(shareRed.getRed().getId());
            shareRedLayout.setRed(red);
            // Added last to containerLayout, so it draws over the panels and is also included in
            // any later saveScreenShot image.
            containerLayout.addView(shareRedLayout);
            shareRedLayout.setDescription(shareRed.getRed().getDescription());
            shareRedLayout.setMoney(shareRed.getRed().getMoney());
            shareRedLayout.startAnimations();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is also forwarded to UMShareAPI so the share SDK sees the outcome of
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Receives UpdateEvent posts but does nothing with them.
     */
    public void onEvent(UpdateEvent event) {}

    /**
     * Points to the ImageView from the latest capture. Earlier capture views stay in changeLayout.
     */
    ImageView screenShotView;

}
