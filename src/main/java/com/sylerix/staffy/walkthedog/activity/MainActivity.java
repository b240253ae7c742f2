package com.sylerix.staffy.walkthedog.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.amap.mapcore.Md5Utility;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.AnimTextView;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.FinishBottmView;
import com.sylerix.staffy.walkthedog.customview.FinishTopView;
import com.sylerix.staffy.walkthedog.customview.InforWindowTriangleView;
import com.sylerix.staffy.walkthedog.customview.MeetRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.OfflineCityView;
import com.sylerix.staffy.walkthedog.customview.PlaceRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.PlaceTopView;
import com.sylerix.staffy.walkthedog.customview.RedIntCreatPlace;
import com.sylerix.staffy.walkthedog.customview.SharBottmView;
import com.sylerix.staffy.walkthedog.customview.SharRedFrameLayout;
import com.sylerix.staffy.walkthedog.customview.StartButtonView;
import com.sylerix.staffy.walkthedog.customview.StartWalkingView;
import com.sylerix.staffy.walkthedog.customview.TitleView;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.customview.UpdateDialog;
import com.sylerix.staffy.walkthedog.model.BaseModel.Dog;
import com.sylerix.staffy.walkthedog.model.BaseModel.InitWalkData;
import com.sylerix.staffy.walkthedog.model.BaseModel.MeetRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.NewestVersion;
import com.sylerix.staffy.walkthedog.model.BaseModel.Place;
import com.sylerix.staffy.walkthedog.model.BaseModel.PlaceRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;
import com.sylerix.staffy.walkthedog.model.BaseModel.SurroundingUser;
import com.sylerix.staffy.walkthedog.model.BaseModel.UserWithDog;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkDataInfo;
import com.sylerix.staffy.walkthedog.model.DogInfo;
import com.sylerix.staffy.walkthedog.model.Init;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;
import com.sylerix.staffy.walkthedog.model.LocalData.WalkArea;
import com.sylerix.staffy.walkthedog.model.PlaceCircle;
import com.sylerix.staffy.walkthedog.model.PlaceDetail;
import com.sylerix.staffy.walkthedog.model.RedList;
import com.sylerix.staffy.walkthedog.model.ShareRed;
import com.sylerix.staffy.walkthedog.model.Surroundings;
import com.sylerix.staffy.walkthedog.model.UserCenter;
import com.sylerix.staffy.walkthedog.model.WalkEnd;
import com.sylerix.staffy.walkthedog.model.WalkingDataInfo;
import com.sylerix.staffy.walkthedog.service.LocationService;
import com.sylerix.staffy.walkthedog.service.StepCounterService;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.ApiServiceHolder;
import de.greenrobot.event.EventBus;
import app.dialog.ChangeDialog;
import app.dialog.DrawBeforeDialog;
import app.dialog.NotEstablishedDialog;
import events.CancelWalkEvent;
import events.ContinueWalkEvent;
import events.FinishCreateEvent;
import events.HideOfflineEvent;
import model.HourSelectedEvent;
import events.LetsWalkEvent;
import events.LoginTimeoutEvent;
import events.NetStatusEvent;
import events.NoticeCountEvent;
import events.RemoveMeetRedEvent;
import events.RequestRedsEvent;
import events.ServerBusyEvent;
import events.ShareRedEvent;
import events.TakeScreenEvent;
import events.UpdateDataEvent;
import events.UpdateMessagesEvent;
import events.UpdateUserEvent;
import model.WeekTimeEvent;
import network.NetworkChecker;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.AppInfoUtils;
import app.utils.ClickGuard;
import app.utils.CommonUtils;
import app.utils.ImageUtils;
import app.utils.LatLngUtils;
import app.utils.LogUtils;
import app.utils.NotificationHelper;
import app.utils.PrefsUtil;
import app.utils.StepCountHolder;
import app.utils.ViewAnimations;
import com.bumptech.glide.Glide;

/**
 * Serves as its own callback for many map services. initData registers it as the location source,
 * info-window adapter, marker-click and camera listener, and as the geocode listener.
 * initListeners registers it for map clicks and offline-map downloads, searchWalkRoute for route
 * results, and onEvent(TakeScreenEvent) for the screenshot callback.
 */
public class MainActivity extends BaseActivity implements
        AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
        AMap.OnMapClickListener, AMap.OnMapScreenShotListener,
        AMap.OnMarkerClickListener, LocationSource,
        OfflineMapManager.OfflineMapDownloadListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    /**
     * Request code checked in onActivityResult: a RESULT_OK reply runs loadInit again, and any
     * other result finishes the activity.
     */
    private static final int REQUEST_CODE_SETTINGS = 10001;
    private static final int MAX_SURROUND_COUNT = 100;
    private static final int MIN_RED_COUNT = 10;
    /**
     * Interval in milliseconds between fixes from the AMap location client, passed to setInterval
     * in initLocation with continuous (not one-shot) locating.
     */
    private static final int LOCATION_INTERVAL_MS = 2000;
    /**
     * Created in onCreate. onBackPressed uses it to post the "running in background" notification
     * during a walk, and onResume cancels it.
     */
    protected static NotificationHelper notifyHelper;
    MapView mapView;
    AMap aMap;
    private UiSettings uiSettings;
    /**
     * Rebuilt from currentLat/currentLng at the start of each updateTrack call and then compared
     * with lastSavedLatLng.
     */
    private LatLng currentLatLng;
    /**
     * End point of the last drawn track segment. onLocationChanged sets it on the first fix after
     * the setup fix, and updateTrack reads it at once, so a walking-data reply must not arrive
     * before that.
     */
    private LatLng lastSavedLatLng;
    private String formatMileage;
    private RouteSearch routeSearch;
    private WalkRouteOverlay walkRouteOverlay;
    private WalkRouteResult walkRouteResult;
    TextView changeModeText;
    private ImageView notStartLocationIcon;
    PlaceTopView placeTopView;
    Init initData;
    LatLng searchLatLng;
    private Polygon regionPolygon;
    ImageView screenshotView;
    SharBottmView shareBottomView;
    /**
     * Camera zoom saved when a marker is tapped; onMapClick recentres on the selected marker only
     * if the zoom has changed since then.
     */
    private float lastZoom;
    /**
     * Ids of dogs that already have a marker. showSurroundings compares them with
     * surroundingDogIds, the ids in the latest reply, to decide which markers to move, add or
     * remove.
     */
    private ArrayList<String> dogIds;
    private ArrayList<String> surroundingDogIds;
    /**
     * Markers for nearby dogs. Each one's MyMarker object holds the dog id and its start and end
     * positions for move animations, and animateDogMove refers to a marker by its index here.
     */
    List<Marker> dogMarkers;
    /**
     * Ids of places that already have a marker and a circle; cleared by resetWalkArea so the next
     * showSurroundings adds every place again.
     */
    private ArrayList<String> placeIds;
    private Double latHolder;
    private Double lngHolder;
    String address;
    private TextView addressText;
    private MarkerOptions establishMarkerOptions;
    /**
     * The marker whose info window may be open. onMarkerClick hides the previous one before
     * storing the new one, and the location button and onMapClick hide it.
     */
    Marker selectedMarker;
    /**
     * True while a new place is being set. Tapping the create-place text sets it, and
     * onBackPressed clears it. It pauses surroundings updates, turns map taps into marker
     * placement and puts reward overlays in their full-screen form.
     */
    boolean establishingPlace;
    private double markerLat;
    private double markerLng;
    DrawerLayout drawerLayout;
    FrameLayout changeLayout;
    FrameLayout headLayout;
    CircleImageView locationHeadView;
    TextView msgNumText;
    TextView placeCreateText;
    ImageView redIcon;
    private AnimatorSet redAnimatorSet;
    TextView redNumText;
    FrameLayout mapviewLayout;
    private TextView netDisconnectText;
    FrameLayout walkLocationLayout;
    ImageView walkLocationIcon;
    FrameLayout notStartLocationLayout;
    private CircleImageView headEight;
    private CircleImageView headNine;
    private CircleImageView headTen;
    private CircleImageView headEleven;
    private CircleImageView headTwelve;
    private CircleImageView headThirteen;
    private CircleImageView headFourteen;
    private TextView weekText;
    private TextView surroundText;
    private TextView breedText;
    private TextView ageText;
    private TextView nameText;
    private LinearLayout otherInfoLayout;
    private LinearLayout placeBgLayout;
    private InforWindowTriangleView triangleView;
    private LinearLayout placeTextLayout;
    ImageView establishLeftIcon;
    ImageView establishRightIcon;
    ImageView bigMapIcon;
    TextView confirmText;
    LinearLayout bottomPanel;
    TitleView titleView;
    private TextView startWeekText;
    private TextView endWeekText;
    private ArrayList<String> surroundingPlaceIds;
    List<Marker> placeMarkers;
    private Circle placeCircle;
    FrameLayout animLayout;
    /**
     * These six values are only scratch values for the info-window offset that showSurroundings
     * computes for each new place marker.
     */
    private int baseOffset;
    private int rowHeight;
    private int contentHeight;
    private int rowCount;
    private int infoOffsetY;
    private int headerHeight;
    private int userCount;
    /**
     * Id of the place marker tapped last; loadPlaceDetailById sends it to the place-detail
     * request.
     */
    private String selectedPlaceId;
    private CircleImageView headOne;
    private CircleImageView headTwo;
    private CircleImageView headThree;
    private CircleImageView headFour;
    private CircleImageView headFive;
    private CircleImageView headSix;
    private CircleImageView headSeven;
    Intent locationIntent;
    private Thread stepThread;
    private Intent stepServiceIntent;
    private double tapLat;
    private double tapLng;
    /**
     * Id of the place the walker is inside according to the last walking-data reply. The enter
     * banner and zoom run only when the reply's id differs from this one, so staying inside a
     * place triggers them once.
     */
    private String currentPlaceId;
    private String pendingPlaceId;
    private FrameLayout unusedLayout;
    private float unusedScale;
    TextView startTimeText;
    TextView endTimeText;
    FrameLayout startTimeLayout;
    FrameLayout endTimeLayout;
    private String analysisText;
    private String dogNickName;
    /**
     * Number of red packets in the latest list. When it is 0, tapping the red icon shows a toast
     * instead of opening RedListActivity.
     */
    private int redCount;
    /**
     * Walk id sent to the share callback request by requestShareRed.
     */
    String walkId;
    /**
     * Created in initListeners with this activity as download listener. isCityDownloaded and
     * showOfflineCityList need it to exist.
     */
    private OfflineMapManager offlineMapManager;
    private OfflineCityView offlineCityView;
    private View offlineItemView;
    /**
     * Overlay that holds the offline-city card. After the first successful build,
     * showOfflineCityList only makes it visible again, and HideOfflineEvent hides it.
     */
    FrameLayout offlineMaskLayout;
    /**
     * Listener handed over by the map's location layer in activate and cleared in deactivate.
     * onLocationChanged feeds accepted fixes to it unless locationLayerPaused is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClientOption tempLocationOption;
    /**
     * Set in initData; the first fix with error code 0 clears it and runs the one-time map setup
     * in onLocationChanged.
     */
    boolean firstLocation;
    private String dogNick;
    private String dogBreed;
    private String dogBorn;
    private double tempLat;
    private double tempLng;
    private double extraLat;
    private double extraLng;
    GeocodeSearch geocodeSearch;
    SharRedFrameLayout sharRedLayout;
    /**
     * One-second walk timer from startWalkTimer. showFinishPage unsubscribes and nulls it, and
     * resetWalkArea unsubscribes it, so a new walk never runs two timers.
     */
    Subscription intervalSubscription;
    /**
     * Saved in onCreate because mapView.onCreate is only called later, from initData.
     */
    Bundle savedState;
    /**
     * Two-second surroundings poll. showFinishPage stops it, and resetWalkArea and the first fix
     * start it.
     */
    Subscription surroundingsPollSubscription;
    /**
     * City name from the latest successful fix; isCityDownloaded and showOfflineCityList compare
     * offline-map entries against it.
     */
    String cityName;
    /**
     * Bounding box of the walk: initWalkArea seeds it at the first fix and updateWalkArea widens
     * it.
     */
    WalkArea walkArea;
    /**
     * The user's own dog marker. addMyMarker builds one only while this is null, and resetWalkArea
     * nulls it before asking for a new one. Many camera moves read its position and need it to
     * exist.
     */
    Marker myMarker;
    /**
     * Working hours for a new place; onCreate sets the default and HourSelectedEvent replaces it.
     */
    HourSelectedEvent workTime;
    FinishTopView finishTopView;
    FinishBottmView finishBottomView;
    RedList redList;
    FrameLayout closeLayout;
    ImageView offlineIcon;
    /**
     * Position of the last accepted fix; both stay 0.0 until the first one, which is why
     * updateWalkArea and drawTrackSegment treat zero as "no fix yet".
     */
    double currentLat = 0.0;
    double currentLng = 0.0;
    private double originLat = 0.0;
    private double originLng = 0.0;
    /**
     * Walk distance in metres. accumulateLength adds each drawn segment, handleWalkRoute restores
     * it from the server and resetWalkArea zeroes it.
     */
    private double totalLength = 0.0;
    private double lastSegmentLength = 0.0;
    /**
     * Start of the walk or centre for recentring: taken from myMarker when it exists, otherwise
     * from the last fix.
     */
    double centerLat = 0.0;
    double centerLng = 0.0;
    /**
     * Centre for surroundings requests and for the two fixed camera moves. onCameraChangeFinish
     * sets it to the user's own position while that is on screen, and to the camera target
     * otherwise.
     */
    private double cameraLat = 0.0;
    private double cameraLng = 0.0;
    float cameraBearing = 0.0F;
    float currentDistance = 0.0F;
    float initialDistance = 0.0F;
    /**
     * Selects between the two fixed camera moves. When true, the mode toggle and
     * onWalkRouteSearched use moveCameraTo2D; when false, moveCameraToCenter. startWalking sets
     * it, and opening a place or entering create mode clears it.
     */
    boolean mapIs2D = false;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    Marker establishMarker = null;
    /**
     * True when the current walk continues one the server still had open (ContinueWalkEvent).
     * startWalking keeps the restored red count in that case and resets it to 0 otherwise.
     */
    boolean walkingActive = false;
    /**
     * Set by handleInit when the server reports an open walk; the next fix after the setup fix
     * shows DrawBeforeDialog once and clears it.
     */
    boolean finishNoticeFlag = false;
    /**
     * Set when an offline download stops on an error or lost network; the next showSurroundings
     * that finds a connection clears it and starts the download again.
     */
    boolean downloadPending = false;
    private boolean myLocationInView = false;
    private boolean regionMode = false;
    private boolean regionChanged = false;
    StartButtonView startButton = null;
    StartWalkingView walkingView = null;
    /**
     * True from startWalking until showFinishPage or resetWalkArea. It gates drawing of track
     * segments, the rotate-with-map location mode and the back key's background behaviour.
     */
    boolean walking = false;
    boolean walkStartEnabled = true;
    boolean finishPending = false;
    boolean dogMoving = false;
    /**
     * Set by TakeScreenEvent so onMapScreenShot handles only screenshots this activity asked for,
     * one per request.
     */
    private boolean screenshotRequested = false;
    private boolean establishPending = false;
    boolean establishMode = false;
    boolean firstEstablishStep = true;
    /**
     * False while the walker is inside a place; passed to the reward overlays, and reset to true
     * by showStartButton.
     */
    boolean normalMode = true;
    /**
     * Circles drawn around places; hidden and shown together with the place markers.
     */
    ArrayList<Circle> surroundCircles = new ArrayList<>();
    private ArrayList<PlaceCircle> placeCircles = new ArrayList<>();
    Bitmap cachedBitmap = null;
    private View infoWindowView = null;
    /**
     * Fourteen avatar slots filled by getInfoWindow for a place window. showPlaceDetail loads user
     * i into slot i, so the window must have been built first and the user list must hold at most
     * fourteen entries.
     */
    private List<CircleImageView> placeAvatars = new ArrayList<>();
    /**
     * Only while true does showWalkingData add a MeetRedFrameLayout outside create mode; the money
     * is added either way.
     */
    boolean meetRedShown = false;
    /**
     * Remembers on entering create mode whether the red count badge was showing, so onBackPressed
     * can show it again.
     */
    boolean redCountVisible = false;
    private boolean endTimeSet = false;
    /**
     * These defaults match the Monday and Sunday texts set in buildEstablishForm; WeekTimeEvent replaces
     * them.
     */
    int weekStartIndex = 1;
    int weekEndIndex = 7;
    /**
     * Meet-reward overlays in the order they were added; RemoveMeetRedEvent removes one by index
     * and clears the list when the index is 0.
     */
    private List<FrameLayout> meetRedLayouts = new ArrayList<>();
    int msgCount = 0;
    /**
     * Red packets picked up during this walk. addWalkMoney raises it, startWalking or
     * resetWalkArea zeroes it, and handleWalkRoute restores it from the server.
     */
    private int walkRedCount = 0;
    /**
     * Province list from the offline map manager, with three group entries put in front by
     * showOfflineCityList.
     */
    private List<OfflineMapProvince> provinces = new ArrayList<>();
    /**
     * City lists by group: key 1 holds the single-city provinces, key 2 the two special regions
     * and key 3 + i the cities of province i, listed after an entry for the province itself.
     */
    private HashMap<Object, List<OfflineMapCity>> cityGroups = new HashMap<>();
    /**
     * Direction in which updateTrack moves trackIndex; it flips at the ends of the 0..72 range.
     */
    private boolean movingForward = true;
    /**
     * While true, updateTrack still moves the colour index but neither adds distance nor draws,
     * and lastSavedLatLng stays put.
     */
    boolean trackSuspended = false;
    /**
     * Index into trackColors for the next track segment.
     */
    private int trackIndex = 0;
    /**
     * Polylines drawn while the colour index rises; drawTrackSegment adds to it.
     */
    List<Polyline> routeLines = new ArrayList<>();
    /**
     * Polylines added by drawBackTrackSegment.
     */
    private List<Polyline> backRouteLines = new ArrayList<>();
    private boolean backtracking = false;
    /**
     * Colour resources for track segments. updateTrack keeps the index within 0..72, so the colour
     * changes step by step along the track and then runs back.
     */
    private int[] trackColors = new int[]{
            R.color.track_line_1,
            R.color.track_line_2,
            R.color.track_line_3,
            R.color.track_line_4,
            R.color.track_line_5,
            R.color.track_line_6,
            R.color.track_line_7,
            R.color.track_line_8,
            R.color.track_line_9,
            R.color.track_line_10,
            R.color.track_line_11,
            R.color.track_line_12,
            R.color.track_line_13,
            R.color.track_line_14,
            R.color.track_line_15,
            R.color.track_line_16,
            R.color.track_line_17,
            R.color.track_line_18,
            R.color.track_line_19,
            R.color.track_line_20,
            R.color.track_line_21,
            R.color.track_line_22,
            R.color.track_line_23,
            R.color.track_line_24,
            R.color.track_line_25,
            R.color.track_line_26,
            R.color.track_line_27,
            R.color.track_line_28,
            R.color.track_line_29,
            R.color.track_line_30,
            R.color.track_line_31,
            R.color.track_line_32,
            R.color.track_line_33,
            R.color.track_line_34,
            R.color.track_line_35,
            R.color.track_line_36,
            R.color.track_line_37,
            R.color.track_line_38,
            R.color.track_line_39,
            R.color.track_line_40,
            R.color.track_line_41,
            R.color.track_line_42,
            R.color.track_line_43,
            R.color.track_line_44,
            R.color.track_line_45,
            R.color.track_line_46,
            R.color.track_line_47,
            R.color.track_line_48,
            R.color.track_line_49,
            R.color.track_line_50,
            R.color.track_line_51,
            R.color.track_line_52,
            R.color.track_line_53,
            R.color.track_line_54,
            R.color.track_line_55,
            R.color.track_line_56,
            R.color.track_line_57,
            R.color.track_line_58,
            R.color.track_line_59,
            R.color.track_line_60,
            R.color.track_line_61,
            R.color.track_line_62,
            R.color.track_line_63,
            R.color.track_line_64,
            R.color.track_line_65,
            R.color.track_line_66,
            R.color.track_line_67,
            R.color.track_line_68,
            R.color.track_line_69,
            R.color.track_line_70,
            R.color.track_line_71,
            R.color.track_line_72,
            R.color.track_line_73,
            R.color.track_line_73
    };
    final int[] trackColorRgbs = {
            Color.rgb(255, 246, 143),
            Color.rgb(255, 228, 255),
            Color.rgb(255, 222, 173),
            Color.rgb(255, 193, 193),
            Color.rgb(255, 185, 15),
            Color.rgb(255, 165, 79),
            Color.rgb(255, 110, 180),
            Color.rgb(255, 48, 48),
            Color.rgb(247, 247, 247),
            Color.rgb(238, 238, 0),
            Color.rgb(238, 174, 238),
            Color.rgb(238, 118, 33),
            Color.rgb(238, 0, 238),
            Color.rgb(202, 255, 112),
            Color.rgb(187, 255, 255),
            Color.rgb(180, 238, 180),
            Color.rgb(159, 121, 238),
            Color.rgb(155, 48, 255),
            Color.rgb(154, 50, 205),
            Color.rgb(155, 245, 255),
            Color.rgb(135, 206, 255),
            Color.rgb(127, 255, 0),
            Color.rgb(122, 103, 208),
            Color.rgb(99, 184, 255),
            Color.rgb(78, 238, 148),
            Color.rgb(0, 191, 255),
            Color.rgb(0, 255, 0),
            Color.rgb(255, 236, 139),
            Color.rgb(255, 218, 185),
            Color.rgb(255, 182, 193),
            Color.rgb(255, 193, 37),
            Color.rgb(255, 131, 250),
            Color.rgb(255, 127, 36),
            Color.rgb(255, 106, 106),
            Color.rgb(255, 64, 64),
            Color.rgb(255, 20, 147),
            Color.rgb(240, 255, 240),
            Color.rgb(238, 122, 233),
            Color.rgb(238, 92, 66),
            Color.rgb(238, 0, 0),
            Color.rgb(221, 160, 221),
            Color.rgb(209, 95, 238),
            Color.rgb(205, 105, 201),
            Color.rgb(205, 0, 205),
            Color.rgb(198, 226, 255),
            Color.rgb(191, 62, 255),
            Color.rgb(188, 238, 104),
            Color.rgb(147, 238, 238),
            Color.rgb(0, 250, 154),
            Color.rgb(0, 0, 255),
            Color.rgb(250, 240, 255),
            Color.rgb(255, 228, 181),
            Color.rgb(255, 215, 0),
            Color.rgb(255, 181, 197),
            Color.rgb(255, 62, 150),
            Color.rgb(255, 0, 255),
            Color.rgb(244, 164, 96),
            Color.rgb(255, 255, 0),
            Color.rgb(255, 225, 255),
            Color.rgb(255, 52, 79)
    };
    int stepMessageWhat = 1;
    /**
     * True when the step count changed at the last check. It stays true until ten checks in a row
     * find no change, and it gates both updateTrack and uploadWalkPoint, so a walker standing
     * still stops sending data.
     */
    private boolean stepChanged = false;
    /**
     * Consecutive checks with an unchanged step count; reset to 0 when it reaches 10.
     */
    private int staleStepCount = 0;
    Handler stepHandler = new MainHandler(this);
    /**
     * Money collected this walk as "yuan.fen" text; startWalking splits it on the dot to restore
     * the badge.
     */
    String redMoneySum = "0";
    String formatDuration = "00:00:00";
    /**
     * Seconds walked so far; startWalking treats 0 as a new walk and any other value as a walk to
     * resume.
     */
    long duration = 0L;
    long lastTickMillis = 0L;
    long elapsedMillis = 0L;
    long baseElapsedMillis = 0L;
    /**
     * Starts at -1 so the first step check counts as a change even when the counter reads 0.
     */
    private int lastStep = -1;
    private int currentStep = 0;
    boolean walkEnded = false;
    /**
     * Counts uploadWalkPoint calls made while steps were changing. The request is sent only when
     * the count is above 2, so with steps moving the first two calls send nothing and every call
     * from the third on does.
     */
    private int meetRetryCount = 0;
    private int meetRedCount = 0;
    /**
     * True while the walker is inside a place; the leave banner and zoom-out run only when it is
     * set.
     */
    private boolean inPlaceFlag = false;
    /**
     * While true, onLocationChanged stops feeding the map's location layer, so the map's own
     * location display stays where it was.
     */
    boolean locationLayerPaused = false;
    /**
     * Whether the camera follows the user. Entering create mode clears it, and the location button
     * sets it again.
     */
    boolean followLocation = true;
    /**
     * Time of the last back press while idle; a second press within 2000 ms exits.
     */
    private long lastBackPressTime = 0L;
    /**
     * Last fix accepted by isValidLocationChange; resetWalkArea nulls it so the next fix is taken
     * as is.
     */
    private AMapLocation lastLocation = null;
    private boolean locationReady = true;
    final UMShareListener shareListener = new ShareResultListener(this);
    /**
     * Age gap in milliseconds after which isValidLocationChange accepts a fix regardless of how
     * far it jumped.
     */
    protected int locationTimeoutMs = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls stopLocationService so any background tracking service left from an earlier run
        // stops before the screen takes over location.
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_main);
        notifyHelper = new NotificationHelper();
        notifyHelper.setContext(this);
        stopLocationService();
        // The default working hours match the 19:00 and 21:00 texts set in buildEstablishForm;
        // HourSelectedEvent replaces them.
        workTime = new HourSelectedEvent("19", "00", "21", "00");
    }

    /**
     * Kept separate so handleInit starts location only when a dog exists.
     */
    private void startLocating() {
        initLocation();
    }

    /**
     * Scans the manager's downloaded-city list for an entry whose name equals cityName. While
     * cityName is still null, nothing matches and the result is false.
     */
    final boolean isCityDownloaded() {
        boolean downloaded = false;
        ArrayList<OfflineMapCity> downloadedList = offlineMapManager.getDownloadOfflineMapCityList();
        for (int i = 0; i < downloadedList.size(); ++i) {
            OfflineMapCity city = downloadedList.get(i);
            if (city.getCity().equals(cityName)) {
                downloaded = true;
                break;
            }
        }
        return downloaded;
    }

    /**
     * Builds, once, a download card for the current city. Provinces with more than one city keep
     * their own group, opened by an entry made by provinceToCity; single-city provinces move to
     * group 1, and those named as the two special regions also go to group 2. Three group entries
     * are put at the front of the province list. Then each list is searched for cityName; a match
     * builds the card in a full-height overlay on the map, and the download starts.
     */
    final void showOfflineCityList() {
        // Once the overlay exists, it is only shown again; nothing is rebuilt and no new download
        // is started from here.
        if (offlineMaskLayout != null) {
            offlineMaskLayout.setVisibility(View.VISIBLE);
            return;
        }
        provinces = offlineMapManager.getOfflineMapProvinceList();
        List<OfflineMapProvince> specialProvinces = new ArrayList<>();
        List<OfflineMapCity> zhixiashiCityList = new ArrayList<>();
        List<OfflineMapCity> gangaoCityList = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            OfflineMapProvince province = provinces.get(i);
            List<OfflineMapCity> cities = new ArrayList<>();
            OfflineMapCity provinceCity = provinceToCity(province);
            // A province with one city is treated as a city on its own and leaves the main list
            // below.
            if (province.getCityList().size() != 1) {
                cities.add(provinceCity);
                cities.addAll(province.getCityList());
            } else {
                zhixiashiCityList.add(provinceCity);
                specialProvinces.add(province);
            }
            // The key is the province's position after the three group entries are put in front;
            // single-city provinces get an empty list here.
            cityGroups.put(3 + i, cities);
        }
        OfflineMapProvince mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("概要图");
        provinces.add(0, mapProvince);
        mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("直辖市");
        provinces.add(1, mapProvince);
        mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("港澳");
        provinces.add(2, mapProvince);
        // Single-city provinces leave the main list; they stay reachable through group 1 and, for
        // the special regions, group 2.
        provinces.removeAll(specialProvinces);
        for (OfflineMapProvince p : specialProvinces) {
            if (p.getProvinceName().contains("香港") || p.getProvinceName().contains("澳门")) {
                gangaoCityList.add(provinceToCity(p));
            } else if (p.getProvinceName().contains("全国概要图")) {
            }
        }
        try {
            zhixiashiCityList.remove(4);
            zhixiashiCityList.remove(4);
            zhixiashiCityList.remove(4);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        cityGroups.put(1, zhixiashiCityList);
        cityGroups.put(2, gangaoCityList);
        // A city in group 1 closes the overlay through HideCrViewClickListener when tapped outside
        // the card.
        for (int i = 0; i < zhixiashiCityList.size(); i++) {
            if (zhixiashiCityList.get(i).getCity().equals(cityName)) {
                offlineCityView = new OfflineCityView(MainActivity.this, offlineMapManager, getScreenAdapter());
                OfflineMapCity city = zhixiashiCityList.get(i);
                offlineCityView.setCity(city);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.gravity = Gravity.CENTER;
                offlineItemView = offlineCityView.getContentView();
                offlineItemView.setLayoutParams(mParams);
                offlineMaskLayout = new FrameLayout(this);
                FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.MATCH_PARENT);
                mParams2.gravity = Gravity.CENTER_HORIZONTAL;
                offlineMaskLayout.setLayoutParams(mParams2);
                offlineMaskLayout.addView(offlineItemView);
                offlineMaskLayout.setOnClickListener(new HideCrViewClickListener(MainActivity.this));
                mapviewLayout.addView(offlineMaskLayout);
            }
        }
        // Same card for the special regions, but with its own close listener.
        for (int i = 0; i < gangaoCityList.size(); i++) {
            LogUtils.log("gangao is " + gangaoCityList.get(i).getCity());
            if (gangaoCityList.get(i).getCity().equals(cityName)) {
                offlineCityView = new OfflineCityView(MainActivity.this, offlineMapManager, getScreenAdapter());
                OfflineMapCity city = gangaoCityList.get(i);
                offlineCityView.setCity(city);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.gravity = Gravity.CENTER;
                offlineItemView = offlineCityView.getContentView();
                offlineItemView.setLayoutParams(mParams);
                offlineMaskLayout = new FrameLayout(this);
                FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.MATCH_PARENT);
                mParams2.gravity = Gravity.CENTER_HORIZONTAL;
                offlineMaskLayout.setLayoutParams(mParams2);
                offlineMaskLayout.addView(offlineItemView);
                offlineMaskLayout.setOnClickListener(new HideGangaoCrViewClickListener(MainActivity.this));
                mapviewLayout.addView(offlineMaskLayout);
            }
        }
        // Cities inside multi-city provinces; each name is logged as it is checked.
        for (int i = 0; i < provinces.size(); i++) {
            for (int j = 0; j < provinces.get(i).getCityList().size(); j++) {
                LogUtils.log("cityis sh" + provinces.get(i).getCityList().get(j).getCity());
                if (provinces.get(i).getCityList().get(j).getCity().equals(cityName)) {
                    offlineCityView = new OfflineCityView(MainActivity.this, offlineMapManager, getScreenAdapter());
                    OfflineMapCity city = provinces.get(i).getCityList().get(j);
                    offlineCityView.setCity(city);
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mParams.gravity = Gravity.CENTER;
                    offlineItemView = offlineCityView.getContentView();
                    offlineItemView.setLayoutParams(mParams);
                    offlineMaskLayout = new FrameLayout(this);
                    FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(dpToPx(690), ViewGroup.LayoutParams.MATCH_PARENT);
                    mParams2.gravity = Gravity.CENTER_HORIZONTAL;
                    offlineMaskLayout.setLayoutParams(mParams2);
                    offlineMaskLayout.addView(offlineItemView);
                    offlineMaskLayout.setOnClickListener(new HideCrViewClickListener(MainActivity.this));
                    mapviewLayout.addView(offlineMaskLayout);
                }
            }
        }
        // When no list holds cityName, no card or overlay is built, so the next call runs the
        // whole grouping again.
        if (offlineCityView != null) {
            offlineCityView.startDownload();
        }
        LogUtils.log("city is is is " + cityName);
    }

    /**
     * Fetches the user's red packets on the io scheduler and hands the reply to RedListSubscriber
     * on the main thread.
     */
    final void loadRedList() {
        Subscription subscription = ApiServiceHolder.getInstance().getReds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RedListSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Shows the red icon state for a new list. Any running shake is cancelled and the rotation
     * reset first, so the new animation starts upright. A list with entries shows a count badge,
     * smaller from ten: 12 reds show "12" at 8sp, 7 show "7" at 10sp. An empty list keeps the
     * previous redList object and shows no badge. After the walk has ended, the badge stays hidden
     * and the icon becomes invisible.
     */
    final void showRedList(RedList redList) {
        redNumText.setVisibility(View.GONE);
        if (redAnimatorSet != null) {
            redAnimatorSet.cancel();
        }
        redIcon.setRotation(0);
        LogUtils.log("redlist size is " + redList.getReds().size());
        redCount = redList.getReds().size();
        if (redCount == 0) {
            redIcon.setVisibility(View.VISIBLE);
            if (redNumText.isShown()) {
                redNumText.setVisibility(View.GONE);
            }
        } else {
            this.redList = redList;
            if (!walkEnded) {
                redNumText.setVisibility(View.VISIBLE);
                if (redCount > 9) {
                    redNumText.setTextSize(8f);
                } else {
                    redNumText.setTextSize(10f);
                }
                redNumText.setText("" + redCount);
            } else {
                redNumText.setVisibility(View.GONE);
            }
            redNumText.setClickable(true);
            // The shake runs even when the badge is hidden because the walk has ended.
            startRedIconAnim();
            redIcon.setClickable(true);
        }
        if (walkEnded) {
            redIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the idle controls and adds the start button at the bottom of the map. The first fix
     * and resetWalkArea call it. A DeferredCallRunnable is posted for 2500 ms later, and tapping
     * the view tagged "start_bt" runs StartWalkClickListener.
     */
    final void showStartButton() {
        if (offlineIcon != null && offlineIcon.isShown()) {
            offlineIcon.setVisibility(View.GONE);
        }
        normalMode = true;
        changeModeText.setVisibility(View.VISIBLE);
        notStartLocationIcon.setVisibility(View.VISIBLE);
        startButton = new StartButtonView(MainActivity.this);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dpToPx(600), dpToPx(600));
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mParams.bottomMargin = dpToPx(10);
        startButton.setLayoutParams(mParams);
        Handler handler = new Handler();
        handler.postDelayed(new DeferredCallRunnable(MainActivity.this), 2500);
        mapviewLayout.addView(startButton);
        FrameLayout mFm = (FrameLayout) startButton.findViewWithTag("start_bt");
        mFm.setOnClickListener(new StartWalkClickListener(MainActivity.this));
    }

    /**
     * Switches the screen into walking. It starts step counting in a service and a polling thread,
     * tilts the camera onto the user's marker, slides the start button away, and starts either a
     * new walk on the server or the resumed timer. It then adds the walking panel, with the money,
     * time and distance restored from the fields.
     */
    final void startWalking() {
        notStartLocationLayout.setVisibility(View.GONE);
        if (!establishingPlace) {
            aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
        }
        // A fresh walk starts at zero reds; a continued one keeps the count that handleWalkRoute
        // restored.
        if (!walkingActive) {
            walkingActive = false;
            walkRedCount = 0;
        }
        firstEstablishStep = true;
        stepServiceIntent = new Intent(this, StepCounterService.class);
        startStepThread();
        startService(stepServiceIntent);
        mapIs2D = true;
        walking = true;
        if (myMarker != null) {
            // Same zoom and tilt as moveCameraTo2D, centred on the user's marker instead of
            // cameraLat/cameraLng.
            CameraUpdate ca4 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude),
                    18.751337f,
                    79.74066f,
                    0
            ));
            aMap.animateCamera(ca4, 1000, new ResetZoom19Callback(MainActivity.this));
        }
        TranslateAnimation mAnimation1 = new TranslateAnimation(0, 0, 0, dpToPx(300));
        mAnimation1.setDuration(500);
        mAnimation1.setFillAfter(true);
        startButton.startAnimation(mAnimation1);
        Handler handler = new Handler();
        // Posted at 450 ms, just before the 500 ms slide ends.
        handler.postDelayed(new RemoveViewRunnable(MainActivity.this), 450);

        // A zero duration means nothing was restored from the server, so a new walk is requested;
        // otherwise only the timer restarts.
        if (duration == 0) {
            requestWalkStart();
        } else {
            resumeTimer();
        }

        walkingView = new StartWalkingView(MainActivity.this, getScreenAdapter());
        TextView changeView = (TextView) walkingView.findViewById(R.id.tv_change_bt);
        changeView.setOnClickListener(new MapModeToggleListener(MainActivity.this, changeView));
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(550));
        mParams.gravity = Gravity.BOTTOM;
        walkingView.setLayoutParams(mParams);
        mapviewLayout.addView(walkingView);
        // EnableMeetRedRunnable is posted one second after the panel appears.
        new Handler().postDelayed(new EnableMeetRedRunnable(MainActivity.this), 1000);
        walkLocationLayout = (FrameLayout) walkingView.findViewById(R.id.fm_location_bt);
        walkLocationIcon = (ImageView) walkingView.findViewById(R.id.iv_location_bt);
        walkLocationLayout.setOnClickListener(new LocateClickListener(MainActivity.this));

        if (redMoneySum != null) {
            LogUtils.log("test mRedCnts is " + walkRedCount);
            // Splits the money on its dot: "12.50" gives "12" and "50". Text without a dot, such
            // as "3", goes out as "0" and "3".
            String[] splitMoney = redMoneySum.split("\\.");
            if (splitMoney.length == 1) {
                walkingView.updateRedBadge("0", splitMoney[0], walkRedCount);
                LogUtils.log("mRedCnts is " + walkRedCount);
            } else if (splitMoney.length == 2) {
                walkingView.updateRedBadge(splitMoney[0], splitMoney[1], walkRedCount);
            }
        }
        walkingView.setTime(formatDuration);
        // Above 1000 m the distance is shown in kilometres: 1530 m is passed to formatDistance as
        // 1.53.
        if (totalLength > 1000) {
            String kmFormat = LatLngUtils.formatDistance(totalLength / 1000.0);
            if (walkingView != null) {
                walkingView.setmTvDistanceKm(kmFormat);
            }
        } else {
            String mFormat = LatLngUtils.formatDistance(totalLength);
            if (walkingView != null) {
                walkingView.setmTvDistanceM(mFormat);
            }
        }
        walkingView.findViewWithTag(1).setOnClickListener(new WalkToggleClickListener(MainActivity.this));
    }

    /**
     * Only one polling thread is made per activity; later walks reuse the running one because the
     * field is never cleared.
     */
    private void startStepThread() {
        if (stepThread == null) {
            stepThread = new StepPollingThread(this);
            stepThread.start();
        }
    }

    /**
     * Shows the loading indicator and asks the server to end the walk; WalkEndSubscriber receives
     * the reply on the main thread.
     */
    final void endWalk() {
        showLoading();
        Subscription subscription = ApiServiceHolder
                .getInstance().endWalk()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WalkEndSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Hides the route overlay, dog markers, own marker, place markers and place circles. Each
     * marker is checked first, so a call on an already hidden map changes nothing.
     */
    final void hideWalkOverlays() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        for (int i = 0; i < dogMarkers.size(); i++) {
            if (dogMarkers.get(i).isVisible()) {
                dogMarkers.get(i).setVisible(false);
            }
        }
        if (myMarker != null && myMarker.isVisible()) {
            myMarker.setVisible(false);
        }
        for (int i = 0; i < placeMarkers.size(); i++) {
            if (placeMarkers.get(i).isVisible()) {
                placeMarkers.get(i).setVisible(false);
            }
        }
        for (int i = 0; i < surroundCircles.size(); i++) {
            if (surroundCircles.get(i).isVisible()) {
                surroundCircles.get(i).setVisible(false);
            }
        }
    }

    private void showWalkOverlays() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        if (myMarker != null && !myMarker.isVisible()) {
            myMarker.setVisible(true);
        }
        for (int i = 0; i < dogMarkers.size(); i++) {
            if (!dogMarkers.get(i).isVisible()) {
                dogMarkers.get(i).setVisible(true);
            }
        }
    }

    /**
     * Compares the shared step counter with the last reading, and updates stepChanged and the
     * stale-check count from it. Example: the counter stays at 240 for ten checks in a row; the
     * tenth sets stepChanged to false, and the next changed reading sets it true again.
     */
    final void updateStepCount() {
        if (StepCountHolder.stepCount % 2 == 0) {
            currentStep = StepCountHolder.stepCount;
        } else {
            currentStep = StepCountHolder.stepCount + 1;
        }
        LogUtils.log("CurrentStep is " + currentStep + "LastStep is" + lastStep);
        currentStep = StepCountHolder.stepCount;
        // An unchanged count counts as a stale check; a changed one is remembered as the new last
        // step.
        if (lastStep == currentStep) {
            if (aMap != null) {
                System.out.println("step is wrong" + currentStep + "!!!" + lastStep);
                System.out.println(staleStepCount + "qwe");
            }
            staleStepCount++;
            if (staleStepCount == 10) {
                staleStepCount = 0;
                stepChanged = false;
            }
        } else {
            lastStep = currentStep;
            System.out.println("step is " + currentStep);
            stepChanged = true;
            if (aMap != null) {
            }
        }
    }

    /**
     * Replaces the walking panel with the finish summary. It marks the walk ended, stops the timer
     * and surroundings poll, stops step counting and zeroes the shared counter, and hides all
     * overlays. Then it slides the head and create controls out and adds the finish bottom and top
     * views plus a close button. The bottom view starts its 1 s slide after 1000 ms and the top
     * view its 0.5 s slide after 500 ms, and a ShowRedPacketRunnable follows at 2000 ms.
     */
    public void showFinishPage(WalkEnd walkEnd) {
        walkEnded = true;
        if (establishMarker != null) {
            establishMarker.destroy();
        }
        if (placeTopView != null) {
            placeTopView.setVisibility(View.GONE);
        }
        if (changeModeText != null) {
            changeModeText.setVisibility(View.GONE);
        }
        drawerLayout.setBackgroundColor(Color.WHITE);
        changeModeText.setVisibility(View.GONE);
        notStartLocationIcon.setVisibility(View.GONE);
        if (walkEnd != null) {
            // Only the first walked dog's analysis text and nickname are shown on the summary.
            analysisText = walkEnd.getWalkDogs().get(0).getAnalysis();
            dogNickName = walkEnd.getWalkDogs().get(0).getDog().getNick();
        }
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
            intervalSubscription = null;
        }
        if (surroundingsPollSubscription != null) {
            surroundingsPollSubscription.unsubscribe();
            surroundingsPollSubscription = null;
            LogUtils.log("stop!!!!!!!");
        }
        walkRedCount = 0;
        hideWalkOverlays();
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        stopService(stepServiceIntent);
        stepHandler.removeCallbacks(stepThread);
        // Zeroing the shared counter lets the next walk count from 0.
        StepCountHolder.stepCount = 0;

        walking = false;
        placeCreateText.setClickable(false);
        myMarker.setVisible(false);
        walkingView.slideBgOut();
        Handler handler = new Handler();
        handler.postDelayed(new RemoveWalkViewRunnable(MainActivity.this), 1000);
        TranslateAnimation mAnimation2 = new TranslateAnimation(0, -dpToPx(300), 0, 0);
        mAnimation2.setDuration(500);
        mAnimation2.setFillAfter(true);
        headLayout.startAnimation(mAnimation2);
        TranslateAnimation mAnimation3 = new TranslateAnimation(0, dpToPx(300), 0, 0);
        mAnimation3.setDuration(500);
        mAnimation3.setFillAfter(true);
        redIcon.setVisibility(View.GONE);
        redNumText.setVisibility(View.GONE);

        placeCreateText.startAnimation(mAnimation3);

        // The summary takes time, length and red count from the walking panel before it is
        // removed, and the money sum from the server reply.
        finishBottomView = new FinishBottmView(MainActivity.this, walkingView.getTime(),
                walkingView.getLength(), walkEnd.getWalk().getRed_money_sum(), walkingView.getRedCnts(), getScreenAdapter());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(550));

        mParams.gravity = Gravity.BOTTOM;
        finishBottomView.setLayoutParams(mParams);
        mapviewLayout.addView(finishBottomView);

        hideWalkOverlays();

        TranslateAnimation mAnimation4 = new TranslateAnimation(0, 0, dpToPx(1100), 0);
        mAnimation4.setDuration(1000);
        mAnimation4.setStartOffset(1000);
        finishBottomView.startAnimation(mAnimation4);
        LogUtils.log("finish!!!");
        handler = new Handler();
        handler.postDelayed(new ShowRedPacketRunnable(MainActivity.this, walkEnd), 2000);
        TextView mDogName = (TextView) finishBottomView.findViewWithTag("walk_finish_name");
        mDogName.setText(PrefsUtil.getString(MainActivity.this, "dog_nick"));
        finishBottomView.setAnalysis(analysisText, dogNickName);

        finishTopView = new FinishTopView(MainActivity.this, getScreenAdapter(), "main");
        FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(dpToPx(170), dpToPx(500));
        mParams2.gravity = Gravity.TOP | Gravity.LEFT;
        finishTopView.setLayoutParams(mParams2);
        mapviewLayout.addView(finishTopView);
        TranslateAnimation mAnimation6 = new TranslateAnimation(-dpToPx(450), 0, 0, 0);
        mAnimation6.setDuration(500);
        mAnimation6.setStartOffset(500);
        finishTopView.startAnimation(mAnimation6);

        // The top view offers the share reward only when the server sends "A".
        if (walkEnd.getWhetherCanGetShareRed().equals("A")) {
            finishTopView.showShareRed();
        } else {
            finishTopView.hideShareRed();
        }

        closeLayout = new FrameLayout(MainActivity.this);
        FrameLayout.LayoutParams mParams3 = new FrameLayout.LayoutParams(dpToPx(300), dpToPx(300));
        mParams3.gravity = Gravity.RIGHT | Gravity.TOP;
        mParams3.topMargin = dpToPx(60);
        closeLayout.setLayoutParams(mParams3);
        closeLayout.setPadding(0, 0, dpToPx(40), 0);

        mapviewLayout.addView(closeLayout);
        hideWalkOverlays();
        ImageView closeIcon = new ImageView(MainActivity.this);
        closeIcon.setImageResource(R.mipmap.close);
        FrameLayout.LayoutParams mParams4 = new FrameLayout.LayoutParams(dpToPx(45), dpToPx(45));
        mParams4.gravity = Gravity.RIGHT;
        closeIcon.setLayoutParams(mParams4);
        closeLayout.addView(closeIcon);
        if (regionPolygon != null) {
            regionPolygon.remove();
        }
        closeLayout.setOnClickListener(new SlideOutClickListener(MainActivity.this));
    }

    /**
     * Tells the server a walk starts for the stored dog id at the last fix's coordinates, sent as
     * strings. StartWalkSubscriber handles the reply.
     */
    private void requestWalkStart() {
        if (myMarker != null) {
            centerLat = myMarker.getPosition().latitude;
            centerLng = myMarker.getPosition().longitude;
        } else {
            centerLat = currentLat;
            centerLng = currentLng;
        }
        Subscription subscription = ApiServiceHolder.getInstance().startWalk(PrefsUtil.getString(MainActivity.this, "dog_id"),
                "" + currentLat, "" + currentLng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new StartWalkSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Reports the share for walkId to the server; UpdateUserEvent triggers it, and
     * WalkShareRedSubscriber receives the reply.
     */
    private void requestShareRed() {
        Subscription subscription = ApiServiceHolder.getInstance().shareCallback(walkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WalkShareRedSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Shows a full-screen share-reward overlay only when the reply contains a red packet with an
     * id. The overlay is kept in a local variable, so the sharRedLayout field is not set here.
     */
    final void showShareRed(ShareRed shareRed) {
        if (shareRed.getRed().getId() != null) {
            SharRedFrameLayout sharRedLayout = new SharRedFrameLayout(MainActivity.this,
                    getScreenAdapter(), normalMode);
            sharRedLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            sharRedLayout.setRed(shareRed.getRed());
            mapviewLayout.addView(sharRedLayout);
            sharRedLayout.setDescription(shareRed.getRed().getDescription());
            sharRedLayout.setMoney(shareRed.getRed().getMoney());
            sharRedLayout.startAnimations();
        }
    }

    /**
     * Continues a walk restored from the server by restarting the one-second timer; the walk
     * itself is not requested again.
     */
    final void resumeTimer() {
        startWalkTimer();
    }

    /**
     * Offers to continue the open walk (ResumeDialogClickListener) or end it
     * (ConfirmStopDialogListener).
     */
    final void showResumeDialog() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("系统提示")
                .setMessage("已在遛狗中，是否结束遛狗")
                .setPositiveButton("继续上次遛狗", new ResumeDialogClickListener(MainActivity.this))
                .setNegativeButton("结束遛狗", new ConfirmStopDialogListener(MainActivity.this))
                .show();
    }

    /**
     * Ends the walk on the server without showing a loading indicator; WalkEndResultSubscriber
     * receives the reply.
     */
    final void forceEndWalk() {
        Subscription subscription = ApiServiceHolder
                .getInstance().forceEndWalk()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WalkEndResultSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Emits on the main thread once per second into TimerObserver. Each call adds another
     * subscription, so the previous timer must have been stopped first.
     */
    private void startWalkTimer() {
        intervalSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimerObserver(MainActivity.this));
        addSubscription(intervalSubscription);
    }

    /**
     * Refreshes centerLat/centerLng, then asks for walking data at the last fix, but only while
     * steps are changing and past the first two such calls (see meetRetryCount).
     */
    final void uploadWalkPoint() {
        if (myMarker != null) {
            centerLat = myMarker.getPosition().latitude;
            centerLng = myMarker.getPosition().longitude;
        } else {
            centerLat = currentLat;
            centerLng = currentLng;
        }
        if (stepChanged) {
            meetRetryCount++;
            if (meetRetryCount > 2) {
                Subscription subscription = ApiServiceHolder.getInstance()
                        .getWalkingData("" + currentLat, "" + currentLng)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new WalkDataSubscriber(MainActivity.this));
                addSubscription(subscription);
            }
        }
    }

    /**
     * Applies one walking-data reply. The track is extended first. A new place id shows the
     * "entered" banner and zooms to 19, and leaving a place shows "left" and zooms back to 17. A
     * place or meet reward adds an overlay and its money. Money strings must contain a dot, as
     * "1.25", which adds 1 and 25 to the badge.
     */
    final void showWalkingData(WalkingDataInfo walkingDataInfo) {
        LogUtils.log("get Red" + walkingDataInfo.getWalkingData().toString());
        updateTrack();
        if (walkingDataInfo.getWalkingData().getPlace() != null
                && walkingDataInfo.getWalkingData().getPlace().getId() != null) {
            LogUtils.log("into dog placeqwe");
            pendingPlaceId = walkingDataInfo.getWalkingData().getPlace().getId();
            // Runs only when the place differs from the one already entered, so repeated replies
            // from the same place change nothing.
            if (currentPlaceId == null || !currentPlaceId.equals(pendingPlaceId)) {
                currentPlaceId = pendingPlaceId;
                inPlaceFlag = true;
                normalMode = false;
                // The banner view is created on the first entry and then reused and shown again.
                if (placeTopView == null) {
                    placeTopView = new PlaceTopView(MainActivity.this, getScreenAdapter());
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mParams.topMargin = dpToPx(100);
                    placeTopView.setLayoutParams(mParams);
                    mapviewLayout.addView(placeTopView);
                }
                placeTopView.setVisibility(View.VISIBLE);
                placeTopView.setText("您已进入遛狗点");
                CameraUpdate ca2 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude),
                        19,
                        aMap.getCameraPosition().tilt,
                        aMap.getCameraPosition().bearing
                ));
                aMap.animateCamera(ca2, 1000, new ResetZoom19Callback(MainActivity.this));
                if (walkingView != null) {
                    walkingView.showAvatar();
                    walkingView.showPauseGif();
                }
            }
        } else {
            LogUtils.log("out of dog placeqwe");
            // The leave branch runs only after an entry, so replies outside any place do nothing
            // while none was entered.
            if (inPlaceFlag) {
                inPlaceFlag = false;
                currentPlaceId = null;
                if (placeTopView != null) {
                    placeTopView.setText("您已离开遛狗点");
                }
                // RemoveOverlayRunnable is posted 500 ms after the leave banner text is set.
                new Handler().postDelayed(new RemoveOverlayRunnable(MainActivity.this), 500);
                normalMode = true;
                if (walkingView != null) {
                    walkingView.hideAvatar();
                    walkingView.hidePauseView();
                }
                CameraUpdate ca3 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude),
                        17,
                        aMap.getCameraPosition().tilt,
                        aMap.getCameraPosition().bearing
                ));
                aMap.animateCamera(ca3, 1000, new ResetZoom17Callback(MainActivity.this));
            }
        }
        LogUtils.log("walkingDataInfo.getWalkingData().getPlaceRed()" + walkingDataInfo.getWalkingData().getPlaceRed());
        if (walkingDataInfo.getWalkingData().getPlaceRed() != null
                && walkingDataInfo.getWalkingData().getPlaceRed().getId() != null) {
            String redMoney = walkingDataInfo.getWalkingData().getPlaceRed().getMoney();
            // In create mode the reward uses the full-screen RedIntCreatPlace; otherwise a
            // PlaceRedFrameLayout that leaves 230 dp free at the bottom for the walking panel.
            if (establishingPlace) {
                RedIntCreatPlace redLayout = new RedIntCreatPlace(MainActivity.this, getScreenAdapter(), normalMode);
                redLayout.setRed(walkingDataInfo.getWalkingData().getPlaceRed());
                redLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mapviewLayout.addView(redLayout);
                redLayout.setDescription(walkingDataInfo.getWalkingData().getPlaceRed().getDescription());
                redLayout.setMoney(walkingDataInfo.getWalkingData().getPlaceRed().getMoney());
                redLayout.playEntranceAnimation();
            } else {
                PlaceRedFrameLayout placeRedLayout = new PlaceRedFrameLayout(MainActivity.this, getScreenAdapter(), normalMode);
                placeRedLayout.setRed(walkingDataInfo.getWalkingData().getPlaceRed());
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutparams.bottomMargin = dpToPx(230);
                placeRedLayout.setLayoutParams(layoutparams);
                mapviewLayout.addView(placeRedLayout);
                placeRedLayout.setDescription(walkingDataInfo.getWalkingData().getPlaceRed().getDescription());
                placeRedLayout.setMoney(walkingDataInfo.getWalkingData().getPlaceRed().getMoney());
                placeRedLayout.playEntranceAnimation();
            }
            String[] splitMoney = redMoney.split("\\.");
            addWalkMoney(splitMoney[0], splitMoney[1]);
        }
        // The meet overlay shows the avatar of the first dog met.
        if (walkingDataInfo.getWalkingData().getMeetRed() != null
                && walkingDataInfo.getWalkingData().getMeetRed().getId() != null) {
            LogUtils.log("MeetRed coming!!!!");
            meetRedCount++;
            String meetRedMoney = walkingDataInfo.getWalkingData().getMeetRed().getMoney();
            if (establishingPlace) {
                RedIntCreatPlace meetRedLayout = new RedIntCreatPlace(MainActivity.this, getScreenAdapter(), normalMode);
                meetRedLayout.setRed(walkingDataInfo.getWalkingData().getMeetRed());
                meetRedLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mapviewLayout.addView(meetRedLayout);
                meetRedLayout.setDescription(walkingDataInfo.getWalkingData().getMeetRed().getDescription());
                meetRedLayout.setMeetHead(walkingDataInfo.getWalkingData().getMeetRed().getMeetDogs().get(0).getAvatar());
                meetRedLayout.setMoney(walkingDataInfo.getWalkingData().getMeetRed().getMoney());
                meetRedLayout.playEntranceAnimation();
            } else if (meetRedShown) {
                MeetRedFrameLayout meetRedLayout = new MeetRedFrameLayout(MainActivity.this, getScreenAdapter(), normalMode);
                meetRedLayout.setRed(walkingDataInfo.getWalkingData().getMeetRed());
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutparams.bottomMargin = dpToPx(230);
                meetRedLayout.setLayoutParams(layoutparams);
                mapviewLayout.addView(meetRedLayout);
                meetRedLayout.setDescription(walkingDataInfo.getWalkingData().getMeetRed().getDescription());
                meetRedLayout.setMeetHead(walkingDataInfo.getWalkingData().getMeetRed().getMeetDogs().get(0).getAvatar());
                meetRedLayout.setMoney(walkingDataInfo.getWalkingData().getMeetRed().getMoney());
                meetRedLayout.playEntranceAnimation();
                meetRedLayouts.add(meetRedLayout);
            }
            String[] moneyAdd = meetRedMoney.split("\\.");
            addWalkMoney(moneyAdd[0], moneyAdd[1]);
        }
    }

    /**
     * Opens PlaceRedActivity with the extras of whichever rewards are given: id, description and
     * money for each, plus the first met dog's avatar for a meet reward. A null argument simply
     * leaves its extras out.
     */
    final void openRedDetail(MeetRed meetRed, PlaceRed placeRed) {
        Intent mIntent = new Intent(MainActivity.this, PlaceRedActivity.class);
        Bundle bundle = new Bundle();
        if (placeRed != null) {
            bundle.putString("place_red_id", placeRed.getId());
            bundle.putString("place_red_desc", placeRed.getDescription());
            bundle.putString("place_red_money", placeRed.getMoney());
        }
        if (meetRed != null) {
            bundle.putString("meet_red_id", meetRed.getId());
            bundle.putString("meet_red_desc", meetRed.getDescription());
            bundle.putString("meet_red_money", meetRed.getMoney());
            bundle.putString("meet_red_avatar", meetRed.getMeetDogs().get(0).getAvatar());
        }
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    private void updateTrack() {
        currentLatLng = new LatLng(currentLat, currentLng);
        if (lastSavedLatLng.equals(currentLatLng) || !stepChanged) {
            LogUtils.log("qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
        } else {
            // A reading is recorded only if the position moved and steps were seen since the last
            // check, so GPS drift while standing still adds no distance and no segment. When the
            // index rises past 72, the same call falls into the backtracking block, steps back to
            // 72 and still draws. When it drops below 0, that reading draws nothing and
            // lastSavedLatLng stays put, so the next segment starts from the last drawn point;
            // distance is added with each drawn segment, so that stretch counts once.
            // Starting from 0, the first segment uses colour index 1.
            updateWalkArea(currentLatLng);
            // the track colour index walks up to 72 and back down again
            if (movingForward) {
                trackIndex++;
                if (trackIndex > 72) {
                    movingForward = false;
                    backtracking = true;
                } else {
                    if (!trackSuspended) {
                        accumulateLength(lastSavedLatLng, currentLatLng);
                        animateMyMarker(lastSavedLatLng, currentLatLng, trackIndex);
                        lastSavedLatLng = currentLatLng;
                    }
                }
            }
            if (backtracking) {
                trackIndex--;
                if (trackIndex < 0) {
                    backtracking = false;
                    movingForward = true;
                } else {
                    if (!trackSuspended) {
                        accumulateLength(lastSavedLatLng, currentLatLng);
                        animateMyMarker(lastSavedLatLng, currentLatLng, trackIndex);
                        lastSavedLatLng = currentLatLng;
                    }
                }
            }
            LogUtils.log("sava mLast is " + lastSavedLatLng.toString());
        }
    }

    /**
     * Adds the straight-line distance between the two points, as computed by AMapUtils, to the
     * walk total and updates the panel. Example: 980 m walked plus a 35 m segment gives 1015 m,
     * which is passed to formatDistance as 1.015 and shown in the kilometre field.
     */
    private void accumulateLength(LatLng latLng, LatLng latLng2) {
        lastSegmentLength = AMapUtils.calculateLineDistance(latLng, latLng2);
        totalLength = totalLength + lastSegmentLength;
        if (totalLength > 1000) {
            String mLengthText = LatLngUtils.formatDistance(totalLength / 1000.0);
            if (walkingView != null) {
                walkingView.setmTvDistanceKm(mLengthText);
                LogUtils.log("mTotalLength is " + mLengthText);
            }
        } else {
            String mLengthText = LatLngUtils.formatDistance(totalLength);
            LogUtils.log("mTotalLength is " + mLengthText);
            if (walkingView != null) {
                walkingView.setmTvDistanceM(mLengthText);
            }
        }
    }

    /**
     * Registers this activity with EventBus, so the onEvent handlers below start working here and
     * stop at onDestroy. It also wires the click listeners, creates the offline map manager and
     * sets the map click and touch listeners. It uses aMap, which initData assigns, so initData
     * must have run first.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        placeCreateText.setOnClickListener(this);
        EventBus.getDefault().register(this);
        resetTemp();
        locationHeadView.setOnClickListener(this);
        redIcon.setOnClickListener(this);
        redNumText.setOnClickListener(this);
        offlineIcon.setOnClickListener(this);
        offlineMapManager = new OfflineMapManager(this, this);
        changeModeText.setOnClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapTouchListener(new MapTouchListener(MainActivity.this));
    }

    /**
     * Brings the idle controls in: the head slides from the left over 900 ms, and the create-place
     * text rises over 900 ms. The red icon then fades in during the next 900 ms, and when the fade
     * ends LoadRedListOnAnimEndListener runs.
     */
    final void buildBottomPanel() {
        headLayout.setVisibility(View.VISIBLE);
        redNumText.setVisibility(View.GONE);
        placeCreateText.setVisibility(View.VISIBLE);
        redIcon.setVisibility(View.VISIBLE);
        TranslateAnimation mAnimation2 = new TranslateAnimation(0, 0, dpToPx(150), 0);
        mAnimation2.setDuration(900);

        placeCreateText.startAnimation(mAnimation2);
        AlphaAnimation mAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        mAnimation1.setStartOffset(900);
        mAnimation1.setDuration(900);
        redIcon.startAnimation(mAnimation1);

        mAnimation1.setAnimationListener(new LoadRedListOnAnimEndListener(MainActivity.this));
        TranslateAnimation mAnimation3 = new TranslateAnimation(-dpToPx(400), 0, 0, 0);
        mAnimation3.setDuration(900);
        mAnimation3.setFillAfter(true);
        headLayout.startAnimation(mAnimation3);
        mAnimation3.setAnimationListener(new VisibilityAnimationListener(MainActivity.this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the clicks listed here are handled; any other view id is ignored.
        switch (view.getId()) {
            // The head avatar opens the left drawer and unlocks it so it can also be swiped.
            case R.id.location_iv_head:
                drawerLayout.openDrawer(Gravity.LEFT);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                break;
            case R.id.iv_offfline:
                ToastUtil.show(MainActivity.this, "非wifi环境已暂停下载离线地图");
                break;
            case R.id.iv_red:
            case R.id.tv_red_num:
                // A fast repeated tap is ignored by ClickGuard before any red-list handling.
                if (!ClickGuard.isFastClick()) {
                    if (redCount == 0) {
                        ToastUtil.show(MainActivity.this, "当前没有红包哦");
                        break;
                    }
                    Intent mIntent = new Intent(MainActivity.this, RedListActivity.class);
                    Bundle bundle = new Bundle();
                    // The unread message count goes along to the red list screen under "Msgcnt".
                    bundle.putInt("Msgcnt", msgCount);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            // Enters create mode. It hides the normal controls, overlays and panels, and stops the
            // camera from following. It drops a place marker at the last fix, tagged
            // "establish_place" so onMarkerClick can tell it apart, and shows ChangeDialog.
            // ShowEstablishParkRunnable runs after 990 ms and BuildEstablishFormRunnable after
            // 1200 ms.
            case R.id.tv_place_create:
                notStartLocationLayout.setVisibility(View.GONE);
                changeModeText.setVisibility(View.GONE);
                if (offlineIcon != null && offlineIcon.isShown()) {
                    offlineIcon.setVisibility(View.GONE);
                }
                establishMode = true;
                establishingPlace = true;
                if (placeTopView != null) {
                    placeTopView.setVisibility(View.GONE);
                }
                mapIs2D = false;
                if (walkingView != null) {
                    ((TextView) walkingView.findViewById(R.id.tv_change_bt)).setText("3D");
                }
                changeModeText.setText("3D");
                // locationLayerPaused stops onLocationChanged from feeding the location layer, so
                // the camera stays where the new place is being set.
                locationLayerPaused = true;
                // If the camera was following, following stops, and the camera jumps to the user's
                // marker at its current zoom, tilt and bearing; myMarker must exist here.
                if (followLocation) {
                    followLocation = false;
                    aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude), aMap.getCameraPosition().zoom,
                            aMap.getCameraPosition().tilt,
                            aMap.getCameraPosition().bearing
                    )));
                }
                // The location button switches to the "back" icon and becomes clickable, on the
                // walking panel or the idle screen, whichever is showing.
                if (walkingView != null) {
                    walkLocationLayout.setClickable(true);
                    walkLocationIcon.setImageResource(R.mipmap.location_bt_back);
                } else {
                    notStartLocationLayout.setClickable(true);
                    ((ImageView) findViewById(R.id.iv_notstart_location_bt)).setImageResource(R.mipmap.location_bt_back);
                }
                if (establishMarker != null) {
                    establishMarker.destroy();
                }
                establishMarkerOptions = new MarkerOptions();
                establishMarkerOptions.position(new LatLng(currentLat, currentLng));
                establishMarkerOptions.visible(true);
                establishMarkerOptions.draggable(false);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 17));
                FrameLayout fm = new FrameLayout(MainActivity.this);
                ImageView iv = new ImageView(MainActivity.this);
                FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(dpToPx(62), dpToPx(62));
                mImageParams.gravity = Gravity.CENTER;
                iv.setLayoutParams(mImageParams);
                iv.setImageResource(R.drawable.establish_dog_park_strok);
                fm.addView(iv);
                ImageView iv2 = new ImageView(MainActivity.this);
                FrameLayout.LayoutParams mImageParams2 = new FrameLayout.LayoutParams(dpToPx(14), dpToPx(14));
                iv2.setImageResource(R.drawable.establish_dog_park_strok_center);
                mImageParams2.gravity = Gravity.CENTER;
                iv2.setLayoutParams(mImageParams2);
                fm.addView(iv2);
                BitmapDescriptorFactory.fromView(fm);
                establishMarkerOptions.setFlat(true);
                establishMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.dog_park_logo)));
                MyMarker myMarkerData = new MyMarker();
                myMarkerData.setmTag("establish_place");
                establishMarker = aMap.addMarker(establishMarkerOptions);
                establishMarker.setObject(myMarkerData);
                // Remembers whether the count badge was showing, because it is hidden below and
                // onBackPressed needs to restore it.
                if (redNumText.getVisibility() == View.VISIBLE) {
                    redCountVisible = true;
                } else {
                    redCountVisible = false;
                }
                headLayout.clearAnimation();
                headLayout.setVisibility(View.GONE);
                moveCameraToCenter();
                ChangeDialog changeDialog = new ChangeDialog();
                changeDialog.setScreenMetrics(getScreenAdapter());
                changeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
                changeDialog.show(getSupportFragmentManager(), "change");
                headLayout.setVisibility(View.GONE);
                redIcon.setVisibility(View.GONE);
                hideWalkOverlays();
                redNumText.setVisibility(View.GONE);
                placeCreateText.setVisibility(View.GONE);
                if (startButton != null) {
                    startButton.setVisibility(View.GONE);
                }
                if (walkingView != null) {
                    walkingView.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams mParams3 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mParams3.gravity = Gravity.CENTER;
                changeLayout.setLayoutParams(mParams3);
                new Handler().postDelayed(new ShowEstablishParkRunnable(MainActivity.this), 990);
                new Handler().postDelayed(new BuildEstablishFormRunnable(MainActivity.this), 1200);
                break;
            // Toggles between the flat view (moveCameraToCenter, zoom 17) and the tilted view
            // (moveCameraTo2D, zoom 18.75). The button reads "3D" after the flat move and "2D"
            // after the tilted one.
            case R.id.tv_not_start_change_bt:
                if (mapIs2D) {
                    mapIs2D = false;
                    changeModeText.setText("3D");
                    moveCameraToCenter();
                    aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                } else {
                    mapIs2D = true;
                    changeModeText.setText("2D");
                    moveCameraTo2D();
                }
                break;
            // Recentres on the user: selection and info window are cleared, following and the
            // location layer resume, rotate mode returns during a walk, and the camera animates to
            // myMarker at its current zoom, tilt and bearing.
            case R.id.fm_notstart_location_bt:
                if (!ClickGuard.isFastClick()) {
                    followLocation = true;
                    if (selectedMarker != null) {
                        if (selectedMarker.isInfoWindowShown()) {
                            selectedMarker.hideInfoWindow();
                        }
                        selectedMarker = myMarker;
                        selectedMarker = null;
                    }
                    locationLayerPaused = false;
                    if (walking) {
                        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
                    }
                    notStartLocationIcon.setImageResource(R.mipmap.location_bt_nor);
                    if (myMarker != null) {
                        centerLat = myMarker.getPosition().latitude;
                        centerLng = myMarker.getPosition().longitude;
                    } else {
                        centerLat = currentLat;
                        centerLng = currentLng;
                    }
                    new LatLng(centerLat, centerLng);
                    CameraUpdate ca5 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude),
                            aMap.getCameraPosition().zoom,
                            aMap.getCameraPosition().tilt,
                            aMap.getCameraPosition().bearing
                    ));
                    aMap.animateCamera(ca5, 1000, new ResetCameraCallback(MainActivity.this));
                }
                break;
            default:
                break;
        }
    }

    private void resetTemp() {
    }

    /**
     * Copies name, size, completion, state and URL from a province into a city entry, so a whole
     * province can be listed and downloaded like one city.
     */
    public OfflineMapCity provinceToCity(OfflineMapProvince p) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(p.getProvinceName());
        city.setSize(p.getSize());
        city.setCompleteCode(p.getcompleteCode());
        city.setState(p.getState());
        city.setUrl(p.getUrl());
        return city;
    }

    private void loadRedDetail(Red red) {
        addSubscription(ApiServiceHolder
                .getInstance().openRed(red.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RedPacketSubscriber(MainActivity.this, red)));
    }

    /**
     * Builds the create-place form over the map. It has a title bar, an address row filled by
     * reverse geocoding, a week-day range (Monday to Sunday by default), an hour range (19:00 to
     * 21:00 by default) and a submit button. Tapping the ranges opens choosers whose events update
     * the texts and fields; submitting runs SubmitPlaceClickListener.
     */
    final void buildEstablishForm() {
        FrameLayout.LayoutParams mParams1 = new FrameLayout.LayoutParams(dpToPx(580), dpToPx(200));
        mParams1.topMargin = dpToPx(270);
        mParams1.gravity = Gravity.CENTER_HORIZONTAL;
        changeLayout.setLayoutParams(mParams1);
        // Both slide up from 400 pixels below, since ObjectAnimator's translationY works in
        // pixels, not dp.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(changeLayout, "translationY", 400, 0);
        anim1.setDuration(500);
        anim1.start();
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mapView, "translationY", 400, 0);
        anim2.setDuration(500);
        anim2.start();

        titleView = new TitleView(MainActivity.this, getScreenAdapter());
        titleView.setmAdapter(getScreenAdapter());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(120));
        mParams.gravity = Gravity.TOP;
        mParams.topMargin = dpToPx(50);
        titleView.setLayoutParams(mParams);
        mapviewLayout.addView(titleView);
        TranslateAnimation mAnimation = new TranslateAnimation(0, 0, dpToPx(-50), 0);
        mAnimation.setDuration(500);
        titleView.startAnimation(mAnimation);
        // The title bar's close view restores the map through RestoreMapClickListener.
        titleView.findViewWithTag("close").setOnClickListener(new RestoreMapClickListener(MainActivity.this));

        bottomPanel = new LinearLayout(this);
        FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParams2.topMargin = dpToPx(470);
        bottomPanel.setOrientation(LinearLayout.VERTICAL);
        bottomPanel.setLayoutParams(mParams2);
        mapviewLayout.addView(bottomPanel);
        TranslateAnimation mTanslate = new TranslateAnimation(0, 0, dpToPx(300), 0);
        mTanslate.setDuration(500);
        mTanslate.setFillAfter(true);
        bottomPanel.startAnimation(mTanslate);
        LinearLayout establishLocation = new LinearLayout(MainActivity.this);
        LinearLayout.LayoutParams mParams4 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams4.gravity = Gravity.CENTER_HORIZONTAL;
        mParams4.topMargin = dpToPx(10);
        establishLocation.setLayoutParams(mParams4);
        ImageView miv = new ImageView(MainActivity.this);
        miv.setImageResource(R.mipmap.dog_park_location);
        establishLocation.addView(miv);
        addressText = new TextView(MainActivity.this);
        LinearLayout.LayoutParams mtvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mtvParams.leftMargin = dpToPx(5);
        addressText.setTextSize(12);
        addressText.setLayoutParams(mtvParams);
        addressText.setTextColor(getResources().getColor(R.color.main_font_white));
        establishLocation.addView(addressText);
        // Called only after addressText exists, because onRegeocodeSearched writes the address
        // into it.
        regeocode(new LatLonPoint(currentLat, currentLng));
        bottomPanel.addView(establishLocation);
        TextView tvTitle = new TextView(MainActivity.this);
        LinearLayout.LayoutParams mTvParams = new LinearLayout.LayoutParams(dpToPx(580),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvParams.topMargin = dpToPx(30);
        tvTitle.setLayoutParams(mTvParams);
        tvTitle.setGravity(Gravity.LEFT);
        tvTitle.setText(R.string.walk_data);
        tvTitle.setTextColor(Color.WHITE);
        bottomPanel.addView(tvTitle);
        startTimeLayout = new FrameLayout(MainActivity.this);
        LinearLayout.LayoutParams mfParams = new LinearLayout.LayoutParams(dpToPx(580), ViewGroup.LayoutParams.WRAP_CONTENT);
        mfParams.gravity = Gravity.CENTER_HORIZONTAL;
        mfParams.topMargin = dpToPx(20);
        startTimeLayout.setLayoutParams(mfParams);
        startTimeLayout.setBackgroundResource(R.mipmap.login_input);
        bottomPanel.addView(startTimeLayout);
        LinearLayout timeLl = new LinearLayout(MainActivity.this);
        FrameLayout.LayoutParams mTimeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTimeParams.gravity = Gravity.CENTER;
        timeLl.setLayoutParams(mTimeParams);
        startTimeLayout.addView(timeLl);
        TextView tvTime = new TextView(MainActivity.this);
        LinearLayout.LayoutParams mTimeParams2 = new LinearLayout.LayoutParams(dpToPx(580),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTimeParams2.gravity = Gravity.CENTER_HORIZONTAL;
        mTimeParams2.topMargin = dpToPx(20);
        tvTime.setLayoutParams(mTimeParams2);
        tvTime.setGravity(Gravity.LEFT);
        tvTime.setText(R.string.walk_time);
        tvTime.setTextColor(Color.WHITE);
        bottomPanel.addView(tvTime);
        endTimeLayout = new FrameLayout(MainActivity.this);
        LinearLayout.LayoutParams endTimeParams = new LinearLayout.LayoutParams(dpToPx(580), ViewGroup.LayoutParams.WRAP_CONTENT);
        endTimeParams.gravity = Gravity.CENTER_HORIZONTAL;
        endTimeParams.topMargin = dpToPx(20);
        endTimeLayout.setLayoutParams(endTimeParams);
        endTimeLayout.setBackgroundResource(R.mipmap.login_input);
        bottomPanel.addView(endTimeLayout);
        LinearLayout endTimeLl = new LinearLayout(MainActivity.this);
        FrameLayout.LayoutParams metParams = new FrameLayout.LayoutParams(dpToPx(250),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        metParams.gravity = Gravity.CENTER;
        endTimeLl.setLayoutParams(metParams);
        endTimeLayout.addView(endTimeLl);
        TextView finishText = new TextView(MainActivity.this);
        LinearLayout.LayoutParams finishTextParams = new LinearLayout.LayoutParams(dpToPx(580),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        finishTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        finishTextParams.topMargin = dpToPx(100);
        finishText.setLayoutParams(finishTextParams);
        finishText.setGravity(Gravity.CENTER);
        finishText.setBackgroundResource(R.mipmap.dog_park_sure);
        finishText.setText("设置完毕");
        finishText.setTextSize(20);
        finishText.setTextColor(Color.WHITE);
        bottomPanel.addView(finishText);
        finishText.setOnClickListener(new SubmitPlaceClickListener(MainActivity.this));
        startWeekText = new TextView(MainActivity.this);
        startWeekText.setText("星期一");
        startWeekText.setTextSize(15);
        startWeekText.setGravity(Gravity.CENTER);
        startWeekText.setTextColor(getResources().getColor(R.color.main_font_green));
        timeLl.addView(startWeekText);
        TextView tv1 = new TextView(MainActivity.this);
        tv1.setText("至");
        tv1.setTextSize(15);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(getResources().getColor(R.color.black_s));
        timeLl.addView(tv1);
        endWeekText = new TextView(MainActivity.this);
        endWeekText.setText("星期日");
        endWeekText.setTextSize(15);
        endWeekText.setGravity(Gravity.CENTER);
        endWeekText.setTextColor(getResources().getColor(R.color.main_font_green));
        timeLl.addView(endWeekText);
        startTimeText = new TextView(MainActivity.this);
        startTimeText.setText("19:00");
        startTimeText.setTextSize(15);
        startTimeText.setGravity(Gravity.CENTER);
        startTimeText.setTextColor(getResources().getColor(R.color.main_font_green));
        endTimeLl.addView(startTimeText);
        TextView tv2 = new TextView(MainActivity.this);
        tv2.setText("至");
        tv2.setTextSize(15);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextColor(getResources().getColor(R.color.black_s));
        endTimeLl.addView(tv2);
        endTimeText = new TextView(MainActivity.this);
        endTimeText.setText("21:00");
        endTimeText.setTextSize(15);
        endTimeText.setGravity(Gravity.CENTER);
        endTimeText.setTextColor(getResources().getColor(R.color.main_font_green));
        endTimeLl.addView(endTimeText);
        // One layout params object is shared by all four range texts, so each is 100 dp wide.
        LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(
                dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        startWeekText.setLayoutParams(mTextParams);
        endWeekText.setLayoutParams(mTextParams);
        startTimeText.setLayoutParams(mTextParams);
        endTimeText.setLayoutParams(mTextParams);
        startTimeLayout.setOnClickListener(new ChooseWeekClickListener(MainActivity.this));
        endTimeLayout.setOnClickListener(new ChooseHourClickListener(MainActivity.this));
    }

    /**
     * Looks up addresses within a 200 m radius. The result arrives in onRegeocodeSearched, which
     * writes to addressText, so buildEstablishForm must have built that view first.
     */
    public void regeocode(LatLonPoint mLatLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200.0f, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Sends the app's version code and "A" to the init endpoint; InitSubscriber receives the
     * reply. onActivityResult also calls it after the settings screen returns OK.
     */
    final void loadInit() {
        Subscription subscription = ApiServiceHolder.getInstance()
                .initApp("" + AppInfoUtils.getVersionCode(MainActivity.this), "A")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new InitSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Ticks every 2 s into TimerSubscriber. No observeOn is set, so ticks arrive on RxJava's
     * default computation scheduler, not the main thread. Each call replaces the field, so the
     * previous poll must be stopped first, as showFinishPage does.
     */
    private void startSurroundingsPolling() {
        surroundingsPollSubscription = Observable.interval(2, TimeUnit.SECONDS)
                .subscribe(new TimerSubscriber(MainActivity.this));
        addSubscription(surroundingsPollSubscription);
    }

    /**
     * Requests nearby users and places around cameraLat/cameraLng: the user's own position while
     * it is on screen, otherwise the camera centre.
     */
    final void loadSurroundings() {
        LogUtils.log("Center is " + cameraLat);
        Subscription subscription = ApiServiceHolder
                .getInstance().getSurroundings("" + cameraLat, "" + cameraLng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SurroundingsSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Requests the detail of the place tapped last; PlaceDetailSubscriber receives the reply.
     */
    final void loadPlaceDetailById() {
        addSubscription(ApiServiceHolder.getInstance().getPlaceDetail(selectedPlaceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PlaceDetailSubscriber(MainActivity.this))
        );
    }

    /**
     * Requests one dog's details for its info window; DogInfoSubscriber receives the reply.
     */
    private void loadDogInfo(String dogId) {
        Subscription subscription = ApiServiceHolder
                .getInstance().getDog(dogId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DogInfoSubscriber(MainActivity.this));
        addSubscription(subscription);
    }

    /**
     * Merges one surroundings reply into the map. It first hides the offline warning and retries a
     * stalled download if the network is back. Outside create mode, new places get a marker with a
     * count badge and a 25 m circle, and new dogs get a marker once their avatar loads. Dogs
     * already shown move to their new position, and places or dogs missing from the reply are
     * removed.
     */
    final void showSurroundings(Surroundings surroundings) {
        if (netDisconnectText != null && netDisconnectText.isShown()) {
            netDisconnectText.setVisibility(View.GONE);
        }
        // A download stopped by an error or by lost network restarts here, on the first reply
        // after the connection returns.
        if (NetworkChecker.isConnected(MainActivity.this) && downloadPending) {
            if (offlineMaskLayout != null) {
                offlineMaskLayout.setVisibility(View.VISIBLE);
                offlineMaskLayout.setClickable(false);
            }
            offlineIcon.setClickable(false);
            downloadPending = false;
            showOfflineCityList();
            offlineCityView.startDownload();
        }
        LogUtils.log("surround userNumber is " + surroundings.getSurroundingUsers().size()
                + ",placeNumber is " + surroundings.getSurroundingPlaces().size());
        // The whole merge is skipped in create mode, so markers stay frozen while a place is being
        // set.
        if (!establishingPlace) {
            surroundingPlaceIds.clear();
            ArrayList<Place> placeList = surroundings.getSurroundingPlaces();
            for (int i = 0; i < placeList.size(); i++) {
                Double markerLatitude = Double.valueOf(placeList.get(i).getLat());
                Double markerLongitude = Double.valueOf(placeList.get(i).getLon());
                LatLng latLng = new LatLng(markerLatitude, markerLongitude);
                LatLng startLatLng = new LatLng(markerLatitude, markerLongitude);
                surroundingPlaceIds.add(placeList.get(i).getId());
                if (placeIds.contains(placeList.get(i).getId())) {
                    LogUtils.log("set place now");
                    for (int j = 0; j < placeMarkers.size(); j++) {
                        if (placeMarkers.get(j).getSnippet().equals(placeList.get(i).getId())) {
                        }
                    }
                } else {
                    LogUtils.log("add place now");
                    placeIds.add(placeList.get(i).getId());
                    MarkerOptions placeMarkerOptions = new MarkerOptions();
                    placeMarkerOptions.setFlat(true);
                    placeMarkerOptions.anchor(0.5f, 0.5f);
                    placeMarkerOptions.zIndex(10);
                    placeMarkerOptions.title("palce_detail");
                    placeMarkerOptions.snippet(placeList.get(i).getId());
                    placeMarkerOptions.position(latLng);
                    baseOffset = 190;
                    rowHeight = 94;
                    // The user count fixes the info-window offset. With users, two rows are
                    // reserved: header 190 + 62 + 94 = 346, content 346 + 2 × 94 = 534, offset 534
                    // + 267 = 801, and 801 / 1.44 gives 556 for dpToPx. With no users, content is
                    // 346 and the offset is 346 − 90 + 173 = 429, giving 297.
                    userCount = Integer.valueOf(placeList.get(i).getUser_count());
                    rowCount = userCount % 7;
                    if (rowCount == 0) {
                        rowCount = userCount / 7;
                    } else {
                        rowCount = (userCount / 7) + 1;
                    }
                    if (userCount == 0) {
                        rowCount = 0;
                    } else {
                        rowCount = 2;
                    }
                    headerHeight = baseOffset + 62 + rowHeight;
                    contentHeight = headerHeight + rowCount * rowHeight;
                    infoOffsetY = contentHeight + contentHeight / 2;
                    if (userCount == 0) {
                        infoOffsetY = contentHeight - 90 + contentHeight / 2;
                    }
                    placeMarkerOptions.setInfoWindowOffset(dpToPx(200), dpToPx((int) (infoOffsetY / 1.44)));
                    LinearLayout infoWindowMain = new LinearLayout(MainActivity.this);
                    infoWindowMain.setOrientation(LinearLayout.HORIZONTAL);
                    ImageView infoIcon = new ImageView(MainActivity.this);
                    infoIcon.setImageResource(R.mipmap.dog_park_logo);
                    LinearLayout placeTextLayout = new LinearLayout(MainActivity.this);
                    placeTextLayout.setOrientation(LinearLayout.HORIZONTAL);
                    placeTextLayout.setBackgroundResource(R.mipmap.dog_park_logo_title_bg);
                    TextView infoCount = new TextView(MainActivity.this);
                    infoCount.setText(placeList.get(i).getUser_count());
                    infoCount.setTextColor(getResources().getColor(R.color.main_font_green));
                    ImageView infoWindowIcon = new ImageView(MainActivity.this);
                    infoWindowIcon.setImageResource(R.mipmap.dog_park_logo_title);
                    LinearLayout.LayoutParams placeTextLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    placeTextLayoutParams.leftMargin = dpToPx(10);
                    placeTextLayout.setLayoutParams(placeTextLayoutParams);
                    LinearLayout.LayoutParams countTextParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    countTextParams.gravity = Gravity.CENTER_VERTICAL;
                    countTextParams.leftMargin = dpToPx(20);
                    infoWindowIcon.setLayoutParams(countTextParams);
                    LinearLayout.LayoutParams counts2Params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    counts2Params.gravity = Gravity.CENTER_VERTICAL;
                    counts2Params.leftMargin = dpToPx(10);
                    infoCount.setLayoutParams(counts2Params);
                    placeTextLayout.addView(infoWindowIcon);
                    placeTextLayout.addView(infoCount);
                    infoWindowMain.addView(infoIcon);
                    infoWindowMain.addView(placeTextLayout);
                    // The marker icon is the place logo next to a badge showing the user count.
                    placeMarkerOptions.icon(BitmapDescriptorFactory.fromView(infoWindowMain));
                    Marker placeMarker = aMap.addMarker(placeMarkerOptions);
                    MyMarker myMarkerData = new MyMarker();
                    myMarkerData.setmStartLatLng(startLatLng);
                    myMarkerData.setWeek_start("" + placeList.get(i).getWeek_start());
                    myMarkerData.setWeek_end("" + placeList.get(i).getWeek_end());
                    myMarkerData.setTime_start(placeList.get(i).getTime_start());
                    myMarkerData.setTime_end(placeList.get(i).getTime_end());
                    myMarkerData.setName(placeList.get(i).getSurrounding());
                    myMarkerData.setPlaceId(placeList.get(i).getId());
                    myMarkerData.setmTag("surround_place_test");
                    myMarkerData.setSurrounding(placeList.get(i).getSurrounding());
                    // "0" in the marker's data tells getInfoWindow to hide the user rows for an
                    // empty place.
                    if (userCount == 0) {
                        myMarkerData.setmNoDog("0");
                    } else {
                        myMarkerData.setmNoDog("1");
                    }
                    placeMarker.setObject(myMarkerData);
                    placeMarker.setPerspective(true);
                    placeMarkers.add(placeMarker);
                    // The circle is centred 0.000098° of longitude west of the marker and has a 25
                    // m radius, filled and stroked in the same translucent green.
                    LatLng circleCenter = new LatLng(latLng.latitude, latLng.longitude - 0.000098);
                    placeCircle = aMap.addCircle(new CircleOptions()
                            .center(circleCenter)
                            .radius(25)
                            .strokeColor(getResources().getColor(R.color.trans_green))
                            .fillColor(getResources().getColor(R.color.trans_green))
                            .strokeWidth(0));
                    PlaceCircle myCircle = new PlaceCircle();
                    myCircle.setCircle(placeCircle);
                    myCircle.setCircleId(placeList.get(i).getId());
                    placeCircles.add(myCircle);
                    surroundCircles.add(placeCircle);
                }
            }

            // Places whose ids LatLngUtils.diffLists returns for the two id lists lose their
            // marker, their id and their circle.
            List markerOut = LatLngUtils.diffLists(placeIds, surroundingPlaceIds);
            LogUtils.log("qwe123" + surroundingPlaceIds.toString());
            LogUtils.log("qwe123" + placeIds.toString());
            LogUtils.log("qwe123" + markerOut.toString());
            for (int i = 0; i < placeMarkers.size(); i++) {
                if (markerOut.contains(placeMarkers.get(i).getSnippet())) {
                    placeMarkers.get(i).remove();
                    placeIds.remove(placeMarkers.get(i).getSnippet());
                    for (int j = 0; j < placeCircles.size(); j++) {
                        if (placeCircles.get(j).getCircleId().equals(placeMarkers.get(i).getSnippet())) {
                            LogUtils.log("circle is " + placeCircles.get(j).getCircleId());
                            placeCircles.get(j).getCircle().remove();
                        }
                    }
                }
            }

            surroundingDogIds.clear();
            ArrayList<SurroundingUser> surroundingUsers = surroundings.getSurroundingUsers();
            for (int i = 0; i < surroundingUsers.size(); i++) {
                // Only the first dog of each nearby user gets a marker.
                Dog dog = surroundingUsers.get(i).getDogs().get(0);
                String avatar = dog.getAvatar();
                String myMarkerLatitude = surroundingUsers.get(i).getLat();
                String myMarkerLongitude = surroundingUsers.get(i).getLon();
                String surroundDogId = dog.getId();
                surroundingDogIds.add(surroundDogId);
                String gender = dog.getGender();
                String name = dog.getNick();
                Double latitude = Double.valueOf(myMarkerLatitude);
                Double longitude = Double.valueOf(myMarkerLongitude);
                LatLng latLng = new LatLng(latitude, longitude);
                LatLng startLatLng = new LatLng(latitude, longitude);
                if (dogIds.contains(surroundDogId)) {
                    LogUtils.log("set dog now");
                    for (int j = 0; j < dogMarkers.size(); j++) {
                        MyMarker dogMarkerData = (MyMarker) dogMarkers.get(j).getObject();
                        if (dogMarkerData.getmDogId().equals(surroundDogId)) {
                            dogMarkerData.setmStartLatLng(dogMarkers.get(j).getPosition());
                            dogMarkerData.setmEndLatLng(latLng);
                            // A dog at the same position only gets its position set again. A moved
                            // dog animates from where its marker is to the new point, but only if
                            // its last move has finished; otherwise only the stored start and end
                            // change.
                            if (dogMarkers.get(j).getPosition().equals(latLng)) {
                                dogMarkers.get(j).setPosition(latLng);
                            } else {
                                if (dogMarkerData.getIsFinish()) {
                                    dogMarkerData.setIsFinish(false);
                                    animateDogMove(j, dogMarkerData.getmStartLatLng(), dogMarkerData.getmEndLatLng());
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.log("add dog now");
                    dogIds.add(surroundDogId);
                    MarkerOptions dogMarkerOption = new MarkerOptions();
                    dogMarkerOption.snippet(surroundDogId);
                    dogMarkerOption.setFlat(false);
                    dogMarkerOption.anchor(0.5f, 1.3f);
                    dogMarkerOption.title("other");
                    dogMarkerOption.zIndex(30);
                    dogMarkerOption.position(latLng);
                    // The avatar loads at 100 dp through Glide, and MarkerIconTarget receives the
                    // bitmap together with the marker options and dog data.
                    String url = ImageUtils.getImageUrl(MainActivity.this, avatar, dpToPx(100));
                    Glide.with(MainActivity.this)
                            .load(url)
                            .asBitmap()
                            .into(new MarkerIconTarget(MainActivity.this, gender, dogMarkerOption, startLatLng, name, avatar, surroundDogId));
                }
            }
            // Dog markers whose snippet is in the diff result are destroyed and their ids dropped.
            List out = LatLngUtils.diffLists(dogIds, surroundingDogIds);
            LogUtils.log("qwe123" + surroundingDogIds.toString());
            LogUtils.log("qwe123" + dogIds.toString());
            LogUtils.log("qwe123" + out.toString());
            for (int i = 0; i < dogMarkers.size(); i++) {
                if (out.contains(dogMarkers.get(i).getSnippet())) {
                    dogMarkers.get(i).destroy();
                    LogUtils.log("qwe123333333");
                    dogIds.remove(dogMarkers.get(i).getSnippet());
                }
            }
        }
    }

    /**
     * Fills the text views of a dog's info window, which getInfoWindow must have built for an
     * "other" marker first. Name and breed get a trailing comma so the three parts read as one
     * line.
     */
    final void showDogInfo(DogInfo dog) {
        otherInfoLayout.setBackgroundResource(R.drawable.infowinow_background);
        dogNick = dog.getDog().getNick() + ",";
        dogBreed = dog.getDog().getDog_breed().getName() + ",";
        dogBorn = dog.getDog().getFormat_born_at();
        nameText.setText(dogNick);
        breedText.setText(dogBreed);
        ageText.setText(dogBorn);
    }

    /**
     * Fills an open place window with its schedule, surroundings and user avatars. Week days 1 to
     * 7 map to 星期一 to 星期日, and a value outside that range keeps the default. Example: start 2, end
     * 5, 08:00 and 10:00 give "星期二到星期五  08:00-10:00".
     */
    final void showPlaceDetail(PlaceDetail placeDetail) {
        placeBgLayout.setVisibility(View.VISIBLE);
        placeTextLayout.setVisibility(View.VISIBLE);
        placeBgLayout.setBackgroundResource(R.drawable.info_window_mine);
        triangleView.setVisibility(View.VISIBLE);
        String weekStart = "星期一";
        String weekEnd = "星期日";
        if (placeDetail.getPlace().getWeek_start() == 1) {
            weekStart = "星期一";
        } else if (placeDetail.getPlace().getWeek_start() == 2) {
            weekStart = "星期二";
        } else if (placeDetail.getPlace().getWeek_start() == 3) {
            weekStart = "星期三";
        } else if (placeDetail.getPlace().getWeek_start() == 4) {
            weekStart = "星期四";
        } else if (placeDetail.getPlace().getWeek_start() == 5) {
            weekStart = "星期五";
        } else if (placeDetail.getPlace().getWeek_start() == 6) {
            weekStart = "星期六";
        } else if (placeDetail.getPlace().getWeek_start() == 7) {
            weekStart = "星期日";
        }
        if (placeDetail.getPlace().getWeek_end() == 1) {
            weekEnd = "星期一";
        } else if (placeDetail.getPlace().getWeek_end() == 2) {
            weekEnd = "星期二";
        } else if (placeDetail.getPlace().getWeek_end() == 3) {
            weekEnd = "星期三";
        } else if (placeDetail.getPlace().getWeek_end() == 4) {
            weekEnd = "星期四";
        } else if (placeDetail.getPlace().getWeek_end() == 5) {
            weekEnd = "星期五";
        } else if (placeDetail.getPlace().getWeek_end() == 6) {
            weekEnd = "星期六";
        } else if (placeDetail.getPlace().getWeek_end() == 7) {
            weekEnd = "星期日";
        }
        String startTime = placeDetail.getPlace().getTime_start();
        String endTime = placeDetail.getPlace().getTime_end();
        weekText.setText(weekStart + "到" + weekEnd + "  " + startTime + "-" + endTime);
        weekText.setTextColor(getResources().getColor(R.color.line_color_grey));
        surroundText.setText(placeDetail.getPlace().getSurrounding());
        surroundText.setTextColor(getResources().getColor(R.color.line_color_grey));
        for (int i = 0; i < placeDetail.getPlace().getUsers().size(); i++) {
            String detailAvatar = placeDetail.getPlace().getUsers().get(i).getDogs().get(0).getAvatar();
            String detailUrl = ImageUtils.getImageUrl(MainActivity.this, detailAvatar, dpToPx(120));
            Glide.with(MainActivity.this)
                    .load(detailUrl)
                    .dontAnimate()
                    .into(placeAvatars.get(i));
        }
    }

    /**
     * Shakes the red icon without end: scale and a ±3° rotation run together in 1400 ms cycles.
     * showRedList and CancelWalkEvent cancel the set through redAnimatorSet.
     */
    private void startRedIconAnim() {
        redAnimatorSet = new AnimatorSet();
        getResources().getDisplayMetrics();
        ObjectAnimator leftAnim1 = ObjectAnimator.ofFloat(redIcon, "scaleX", new float[]{1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.0F});
        ObjectAnimator leftAnim2 = ObjectAnimator.ofFloat(redIcon, "scaleY", new float[]{1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.0F});
        ObjectAnimator leftAnim3 = ObjectAnimator.ofFloat(redIcon, "rotation", new float[]{0, -3.0F, -3.0F, 3.0F, -3.0F, 3.0F, -3.0F, 3.0F, -3.0F, 0f});
        leftAnim1.setRepeatCount(-1);
        leftAnim2.setRepeatCount(-1);
        leftAnim3.setRepeatCount(-1);
        redAnimatorSet.playTogether(leftAnim1, leftAnim2, leftAnim3);
        redAnimatorSet.setDuration(1400);
        redAnimatorSet.start();
    }

    /**
     * Makes the dog marker at index i visible and starts a MarkerMoveThread for the move from l1
     * to l2; each move gets its own thread.
     */
    public void animateDogMove(int i, LatLng l1, LatLng l2) {
        dogMarkers.get(i).setVisible(true);
        MarkerMoveThread markerMoveThread = new MarkerMoveThread(MainActivity.this, i, l1, l2);
        markerMoveThread.start();
    }

    /**
     * Starts a MarkerRouteThread for one track segment with its colour index, but only when the
     * user's marker exists and has a position.
     */
    public void animateMyMarker(LatLng l1, LatLng l2, int i) {
        if (myMarker != null) {
            if (myMarker.getPosition() != null) {
                myMarker.setVisible(true);
                MarkerRouteThread markerRouteThread = new MarkerRouteThread(MainActivity.this, l1, l2, i);
                markerRouteThread.start();
            }
        }
    }

    /**
     * Adds one track segment of width 30 at z-index 200, coloured from trackColors[index], so the
     * index must lie within that array. Nothing is drawn while the walk is not active, or when the
     * start point has a zero latitude or longitude, which means no fix had arrived yet.
     */
    final void drawTrackSegment(LatLng lastLatLng, LatLng currentLatlng, int index) {
        if (aMap != null && walking) {
            if (lastLatLng.latitude != 0 && lastLatLng.longitude != 0) {
                Polyline mPolyline = aMap.addPolyline(new PolylineOptions().
                        add(lastLatLng, currentLatlng).width(30).visible(true).zIndex(200)
                        .color(getResources().getColor(trackColors[index])));
                routeLines.add(mPolyline);
            }
        }
    }

    /**
     * Same as drawTrackSegment, but the line is kept in backRouteLines.
     */
    final void drawBackTrackSegment(LatLng lastLatLng, LatLng currentLatlng, int index) {
        if (aMap != null && walking) {
            if (lastLatLng.latitude != 0 && lastLatLng.longitude != 0) {
                Polyline mPolyline = aMap.addPolyline(new PolylineOptions().
                        add(lastLatLng, currentLatlng).width(30).visible(true).zIndex(200).color(getResources().getColor(trackColors[index])));
                backRouteLines.add(mPolyline);
            }
        }
    }

    /**
     * Hides the marker and reads its first icon's bitmap and size. It then posts
     * MarkerFadeInRunnable with the start time, an accelerating interpolator and that handler, so
     * the runnable can repost itself.
     */
    final void animateMarkerJump(final Marker marker) {
        marker.setVisible(false);
        final Handler handler = new Handler();
        long start = SystemClock.uptimeMillis();
        BitmapDescriptor mDescriptor = marker.getIcons().get(0);
        Bitmap mBitmap = mDescriptor.getBitmap();
        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();
        final AccelerateInterpolator interpolator = new AccelerateInterpolator();
        handler.post(new MarkerFadeInRunnable(MainActivity.this, start, interpolator, mWidth, mHeight, mBitmap, marker, handler));
    }

    /**
     * Acts on the init reply in a fixed order. Maintenance "A" covers the screen and stops. A
     * newer server version either blocks with a full-screen update image when the update is
     * forced, which returns before anything below, or shows a dialog and goes on. Then the image
     * URLs are saved. A logged-out user goes to login, a user without a dog to add-dog, and
     * everyone else starts locating. Walking "A" arms the resume notice for a later fix.
     */
    final void handleInit(Init init) {
        this.initData = init;
        int server_version = init.getNewestVersion().getVersion_code();
        LogUtils.log("version is " + server_version);
        int versionCode = AppInfoUtils.getVersionCode(MainActivity.this);
        if (init.getIsMaintenance().equals("A")) {
            showServerError();
        } else {
            if (versionCode < server_version) {
                NewestVersion newestVersion = init.getNewestVersion();
                String download = newestVersion.getDownload();
                String description = newestVersion.getDescription();
                if (init.getIsForce().equals("A")) {
                    showUpdateImage(server_version, download);
                    return;
                }
                showUpdateDialog(server_version, download, description);
            }
            String url = init.getImageUrlDefine();
            String uploadUrl = init.getImageUploadUrlDefine();
            PrefsUtil.putString(MainActivity.this, "imageUrlDefine", url);
            PrefsUtil.putString(MainActivity.this, "imageUploadUrlDefine", uploadUrl);
            if (init.getIsLogin().equals("N")) {
                CommonUtils.clearLoginInfo(MainActivity.this);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                // The unread count reaches the badge through NoticeCountEvent, which this activity
                // also receives.
                String unreadCount = init.getNoticeUnReadCount();
                EventBus.getDefault().post(new NoticeCountEvent(unreadCount));
                if (CommonUtils.isLoggedIn(MainActivity.this)) {
                    loadUserCenter();
                }
                if (init.getIsDogExist().equals("N")) {
                    openAddDog();
                } else {
                    startLocating();
                    if (init.getIsWalking().equals("A")) {
                        finishNoticeFlag = true;
                    }
                }
            }
        }
    }

    private void stopLocationService() {
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * Returns from the finish summary to the idle map. It zeroes the walk's state and counters,
     * restarts the surroundings poll and resets the map mode and zoom. It clears every overlay and
     * all marker id lists so the next poll adds everything again, slides the finish views out and
     * builds a new own marker and start button. Finally it posts CancelWalkEvent, which this
     * activity also receives to reload reds and user data.
     */
    final void resetWalkArea() {
        walkEnded = false;
        locationLayerPaused = false;
        followLocation = true;
        locationReady = true;
        walkRedCount = 0;
        changeModeText.setVisibility(View.VISIBLE);
        notStartLocationLayout.setVisibility(View.VISIBLE);
        lastLocation = null;
        trackSuspended = false;
        redMoneySum = "0";
        duration = 0L;
        totalLength = 0;
        lastSegmentLength = 0;
        formatMileage = "";
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
        }
        if (myMarker != null) {
            myMarker.setVisible(true);
        }
        // showFinishPage unsubscribed and nulled surroundingsPollSubscription, so polling starts
        // again here.
        startSurroundingsPolling();
        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
        if (aMap != null) {
            aMap.setMapType(4);
        }
        if (placeCreateText != null) {
            placeCreateText.setClickable(true);
        }
        walking = false;
        regionChanged = false;
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        changeLayout.setLayoutParams(mParams);
        CameraUpdate cu = CameraUpdateFactory.zoomTo(17);
        aMap.animateCamera(cu, 1000, new CameraResetCallback(MainActivity.this));
        for (int i = 0; i < dogMarkers.size(); i++) {
            dogMarkers.get(i).setVisible(true);
        }
        regionMode = false;
        LatLng latLng = new LatLng(currentLat, currentLng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        // After the clear, the id lists must be emptied too; otherwise showSurroundings would
        // treat the dogs and places as still drawn.
        aMap.clear(true);
        dogIds.clear();
        surroundingDogIds.clear();
        placeIds.clear();
        surroundingPlaceIds.clear();
        if (closeLayout != null) {
            closeLayout.setClickable(false);
            TranslateAnimation mAnimation2 = new TranslateAnimation(0, 200, 0, 0);
            mAnimation2.setDuration(500);
            mAnimation2.setFillAfter(true);
            closeLayout.startAnimation(mAnimation2);
        }
        if (finishTopView != null) {
            TranslateAnimation mAnimation3 = new TranslateAnimation(0, -dpToPx(170), 0, 0);
            mAnimation3.setDuration(500);
            mAnimation3.setFillAfter(true);
            finishTopView.startAnimation(mAnimation3);
        }
        myMarker = null;
        addMyMarker(new LatLng(currentLat, currentLng));
        showStartButton();
        ViewAnimations.slideInFromLeft(headLayout);
        // The walking panel is removed only if it is still attached.
        if (walkingView.getParent() != null) {
            walkingView.slideBgOut();
            new Handler().postDelayed(new RemoveWalkViewRunnable(MainActivity.this), 1000);
        }
        new Handler().postDelayed(new ClearOverlayViewsRunnable(MainActivity.this), 1000);
        EventBus.getDefault().post(new CancelWalkEvent("", ""));
    }

    /**
     * Restores a walk the server still had open. The saved points are drawn as one polyline, then
     * joined to the user's marker, or to the last fix when there is no marker. The money, count,
     * duration and distance are restored, and startWalking continues from there. The point list
     * must hold at least one point. A parse failure keeps the values assigned before it and skips
     * the rest.
     */
    final void handleWalkRoute(InitWalkData mWalkData) {
        List<LatLng> myLatLngList = new ArrayList<>();
        double lastLatitude = Double.valueOf(mWalkData.getLastestLat());
        double lastLongitude = Double.valueOf(mWalkData.getLastestLong());
        ArrayList<WalkDataInfo> myWalkData = mWalkData.getData();
        for (int i = 0; i < myWalkData.size(); i++) {
            myLatLngList.add(new LatLng(myWalkData.get(i).getLat(), myWalkData.get(i).getLon()));
        }
        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.addAll(myLatLngList);
        mPolylineOptions.visible(true).width(30).color(getResources().getColor(R.color.track_line_1)).zIndex(200);
        aMap.addPolyline(mPolylineOptions);
        LatLng lastLatLng = new LatLng(lastLatitude, lastLongitude);
        LatLng nowLng = new LatLng(currentLat, currentLng);
        LogUtils.log("LineError is last la is " + lastLatitude + "last lo is " + lastLongitude
                + "!!!lastLa is " + lastLatLng.toString() + "nowLa is " + nowLng.toString());
        if (myMarker != null) {
            nowLng = myMarker.getPosition();
        }
        LogUtils.log("nowL is" + nowLng.toString());
        // With more than two points the join starts at the second-to-last one: with 5 points it
        // runs from index 3 to the current position. With one or two points it starts at index 0.
        if (myLatLngList.size() > 2) {
            aMap.addPolyline(new PolylineOptions()
                    .add(myLatLngList.get(myLatLngList.size() - 2), nowLng)
                    .width(30).visible(true).zIndex(200)
                    .color(getResources().getColor(R.color.track_line_1))
            );
        } else {
            aMap.addPolyline(new PolylineOptions()
                    .add(myLatLngList.get(0), nowLng)
                    .width(30).visible(true).zIndex(200)
                    .color(getResources().getColor(R.color.track_line_1))
            );
        }
        try {
            redMoneySum = mWalkData.getRedMoneySum();
            walkRedCount = Integer.parseInt(mWalkData.getRedNum());
            duration = Long.valueOf(mWalkData.getDuration());
            formatDuration = mWalkData.getFormatDuration();
            totalLength = Double.valueOf(mWalkData.getMileage());
            formatMileage = mWalkData.getFormatMileage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-zero restored duration makes startWalking resume the timer instead of requesting a
        // new walk.
        startWalking();
    }

    /**
     * Finishing here means back from the add-dog screen does not return to the map.
     */
    private void openAddDog() {
        startActivity(new Intent(MainActivity.this, AddDogActivity.class));
        finish();
    }

    /**
     * Covers the map area with the server error image; tapping it runs
     * FinishActivityClickListener.
     */
    private void showServerError() {
        FrameLayout mFm = (FrameLayout) findViewById(R.id.location_mapview_main);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView serverMist = new ImageView(MainActivity.this);
        serverMist.setLayoutParams(mParams);
        serverMist.setScaleType(ImageView.ScaleType.CENTER_CROP);
        serverMist.setImageResource(R.mipmap.error_server);
        serverMist.setBackgroundColor(Color.WHITE);
        mFm.addView(serverMist);
        serverMist.setOnClickListener(new FinishActivityClickListener(MainActivity.this));
    }

    /**
     * Covers the map area with the update image; tapping it hands the version and download URL to
     * StartUpdateClickListener.
     */
    private void showUpdateImage(int server_version, String downloadUrl) {
        FrameLayout mFm = (FrameLayout) findViewById(R.id.location_mapview_main);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView serverUpdate = new ImageView(MainActivity.this);
        serverUpdate.setLayoutParams(mParams);
        serverUpdate.setImageResource(R.mipmap.update);
        serverUpdate.setBackgroundColor(Color.WHITE);
        serverUpdate.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mFm.addView(serverUpdate);
        serverUpdate.setOnClickListener(new StartUpdateClickListener(MainActivity.this, server_version, downloadUrl));
    }

    /**
     * Shows the optional update with the server's description; UpdateDialogCallback gets the
     * version and download URL.
     */
    private void showUpdateDialog(int server_version, String downloadUrl, String description) {
        UpdateDialog customDialog = new UpdateDialog(MainActivity.this, new UpdateDialogCallback(MainActivity.this, server_version, downloadUrl),
                "版本更新", description);
        customDialog.showConfirm();
    }

    /**
     * Requests the user's profile; UserCenterSubscriber receives the reply.
     */
    private void loadUserCenter() {
        addSubscription(ApiServiceHolder.getInstance().getUserCenter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new UserCenterSubscriber(MainActivity.this))
        );
    }

    /**
     * Copies the user's profile into preferences, and the first dog's fields only when the user
     * has a dog. It then posts UpdateDataEvent(true), which makes this activity reload the head
     * avatar and its marker icon.
     */
    final void saveUserCenter(UserCenter userCenter) {
        UserWithDog currentUser = userCenter.getUser();
        PrefsUtil.putString(MainActivity.this, "userId", currentUser.getId());
        PrefsUtil.putString(MainActivity.this, "mobile", currentUser.getMobile());
        PrefsUtil.putString(MainActivity.this, "user_name", currentUser.getNick());
        PrefsUtil.putString(MainActivity.this, "gender", currentUser.getGender());
        PrefsUtil.putString(MainActivity.this, "user_avatar", currentUser.getAvatar());
        PrefsUtil.putString(MainActivity.this, "money", currentUser.getMoney());
        PrefsUtil.putString(MainActivity.this, "create_at", currentUser.getCreated_at());
        PrefsUtil.putString(MainActivity.this, "updated_at", currentUser.getUpdated_at());
        PrefsUtil.putString(MainActivity.this, "fomat_money", currentUser.getFormat_money());
        if (currentUser.getDogs().size() > 0) {
            Dog nowDog = currentUser.getDogs().get(0);
            PrefsUtil.putString(MainActivity.this, "dog_id", nowDog.getId());
            PrefsUtil.putString(MainActivity.this, "dog_nick", nowDog.getNick());
            PrefsUtil.putString(MainActivity.this, "dog_gender", nowDog.getGender());
            PrefsUtil.putString(MainActivity.this, "dog_avatar", nowDog.getAvatar());
            PrefsUtil.putString(MainActivity.this, "dog_breed_fci",
                    nowDog.getDog_breed_fci());
            PrefsUtil.putString(MainActivity.this, "born_at", nowDog.getBorn_at());
            PrefsUtil.putString(MainActivity.this, "total_mileage", nowDog.getTotal_mileage());
            PrefsUtil.putString(MainActivity.this, "total_duration", nowDog.getTotal_duration());
            PrefsUtil.putString(MainActivity.this, "dog_breed", nowDog.getDog_breed().getName());
            PrefsUtil.putString(MainActivity.this, "format_born_at", nowDog.getFormat_born_at());
            PrefsUtil.putString(MainActivity.this, "format_total_mileage", nowDog.getFormat_total_mileage());
            PrefsUtil.putString(MainActivity.this, "format_total_DURATION", nowDog.getFormat_total_duration());
        }
        EventBus.getDefault().post(new UpdateDataEvent(true));
    }

    private void startLocationService() {
        locationIntent = new Intent(this, LocationService.class);
        startService(locationIntent);
    }

    /**
     * Starts continuous high-accuracy location with addresses. The address part supplies getCity
     * for cityName. Fixes arrive in onLocationChanged every LOCATION_INTERVAL_MS.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationClient.setLocationListener(this);
        locationOption.setInterval(LOCATION_INTERVAL_MS);
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Prepares the screen. It shows loading and sends the init request, checks the step count once
     * and arms the first-fix setup. It creates the marker and id lists before any surroundings
     * reply can arrive, sets up the map once (no zoom controls or tilt gestures, this activity as
     * location source) and looks up the views the rest of the class uses.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoading();
        loadInit();
        updateStepCount();
        firstLocation = true;
        dogIds = new ArrayList<String>();
        surroundingDogIds = new ArrayList<String>();
        placeIds = new ArrayList<String>();
        surroundingPlaceIds = new ArrayList<String>();
        dogMarkers = new ArrayList<Marker>();
        placeMarkers = new ArrayList<Marker>();
        walkArea = new WalkArea();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedState);
        // The map and its settings are configured only the first time aMap is fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setLogoPosition(2);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
        }
        aMap.setMapType(4);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LogUtils.log("TESTCHANGE MOVEmARKER");
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        changeLayout = (FrameLayout) findViewById(R.id.fm_change_layout);
        headLayout = (FrameLayout) findViewById(R.id.fm_head);
        locationHeadView = (CircleImageView) findViewById(R.id.location_iv_head);
        msgNumText = (TextView) findViewById(R.id.tv_msg_num);
        placeCreateText = (TextView) findViewById(R.id.tv_place_create);
        redIcon = (ImageView) findViewById(R.id.iv_red);
        redNumText = (TextView) findViewById(R.id.tv_red_num);
        mapviewLayout = (FrameLayout) findViewById(R.id.location_mapview_main);
        netDisconnectText = (TextView) findViewById(R.id.tv_net_disconnect);
        offlineIcon = (ImageView) findViewById(R.id.iv_offfline);
        notStartLocationLayout = (FrameLayout) findViewById(R.id.fm_notstart_location_bt);
        changeModeText = (TextView) findViewById(R.id.tv_not_start_change_bt);
        notStartLocationIcon = (ImageView) findViewById(R.id.iv_notstart_location_bt);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Positions the head, red icon, count badges and create-place text in dp from the top corners.
     */
    @Override
    protected void afterViews() {
        super.afterViews();
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(72));
        mParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mParams.topMargin = dpToPx(40);
        mParams.rightMargin = dpToPx(45);
        redIcon.setLayoutParams(mParams);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        msgParams.gravity = Gravity.RIGHT | Gravity.TOP;
        msgParams.topMargin = dpToPx(25);
        msgParams.rightMargin = dpToPx(30);
        redNumText.setLayoutParams(msgParams);
        FrameLayout.LayoutParams createParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        createParams.gravity = Gravity.RIGHT | Gravity.TOP;
        createParams.topMargin = dpToPx(146);
        createParams.rightMargin = dpToPx(41);
        placeCreateText.setLayoutParams(createParams);

        FrameLayout.LayoutParams imageHeadParams = new FrameLayout.LayoutParams(dpToPx(126), dpToPx(120));
        imageHeadParams.topMargin = dpToPx(40);
        imageHeadParams.leftMargin = dpToPx(28);
        headLayout.setLayoutParams(imageHeadParams);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(dpToPx(120), dpToPx(120));
        imageParams.gravity = Gravity.TOP | Gravity.LEFT;
        locationHeadView.setLayoutParams(imageParams);

        FrameLayout.LayoutParams msgTextParams = new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        msgTextParams.gravity = Gravity.RIGHT | Gravity.TOP;
        msgTextParams.topMargin = dpToPx(4);
        msgNumText.setLayoutParams(msgTextParams);
    }

    @Override
    protected void onResume() {
        // The MapView needs its lifecycle calls forwarded from onResume, onPause,
        // onSaveInstanceState and onDestroy.
        super.onResume();
        mapView.onResume();
        if (notifyHelper != null) {
            notifyHelper.cancelNotification();
        }
        // Back in front, the location service that tracked the walk in the background stops.
        stopLocationService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Unregisters from EventBus first, then tears down the map, the location client and the step
     * service if a walk started it.
     */
    @Override
    protected void onDestroy() {
        LogUtils.log("onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (stepServiceIntent != null) {
            stopService(stepServiceIntent);
        }
    }

    /**
     * Handles each fix from the location client. A fix with error code 0 updates cityName. If
     * accepted by isValidLocationChange, or if it is the first, it also updates the location layer
     * and currentLat/currentLng. The first good fix runs the one-time setup of walk area, location
     * style, own marker, start button and surroundings poll. Later fixes show the pending resume
     * dialog once and seed lastSavedLatLng.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            LogUtils.log("onLocationChanged lat is " + aLocation.getLatitude() + ",lon is " + aLocation.getLongitude());
            // A missing timestamp is replaced with the current time so isValidLocationChange has a
            // time to compare.
            if (aLocation.getTime() == 0) {
                aLocation.setTime(System.currentTimeMillis());
            }
            if (aLocation != null
                    && aLocation.getErrorCode() == 0) {
                cityName = aLocation.getCity();
                LogUtils.log("laoca is " + aLocation.getLatitude());
                LogUtils.log("location is" + cityName);
                if (lastLocation == null || isValidLocationChange(lastLocation, aLocation)) {
                    lastLocation = aLocation;
                    // While locationLayerPaused is set, for example in establish mode, the
                    // location layer is not fed and keeps its last position.
                    if (!locationLayerPaused && locationListener != null) {
                        locationListener.onLocationChanged(aLocation);
                        LogUtils.log("follow lelelelelle");
                    }
                    currentLat = aLocation.getLatitude();
                    currentLng = aLocation.getLongitude();
                    LogUtils.log("ok la and lo is " + currentLat + "and" + currentLng);
                }
                if (firstLocation) {
                    firstLocation = false;
                    initWalkArea();
                    setMyLocationStyle();
                    addMyMarker(new LatLng(currentLat, currentLng));
                    centerLat = currentLat;
                    centerLng = currentLng;
                    showStartButton();
                    startSurroundingsPolling();
                } else {
                    if (finishNoticeFlag) {
                        finishNoticeFlag = false;
                        DrawBeforeDialog finishDialog = DrawBeforeDialog.newInstance();
                        finishDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
                        finishDialog.show(getSupportFragmentManager(), "finish_notice");
                    }
                    if (lastSavedLatLng == null) {
                        lastSavedLatLng = new LatLng(currentLat, currentLng);
                    } else if (!lastSavedLatLng.equals(currentLatLng) && !walking && stepChanged) {
                        currentLatLng = new LatLng(currentLat, currentLng);
                        myMarker.setPosition(new LatLng(currentLat, currentLng));
                    }
                }
            } else {
                LogUtils.log("location Error, ErrCode:" + aLocation.getErrorCode() + ", errInfo:" + aLocation.getErrorInfo());
            }
        }
    }

    /**
     * Under the LocationSource contract the map hands over its listener here once the location
     * layer is enabled, and takes it back in deactivate.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        LogUtils.log("onLocationChanged activate");
        locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    /**
     * All four sides start at the first fix, so the box begins as a single point and
     * updateWalkArea only ever widens it.
     */
    private void initWalkArea() {
        walkArea.setLeft(new LatLng(currentLat, currentLng));
        walkArea.setTop(new LatLng(currentLat, currentLng));
        walkArea.setRight(new LatLng(currentLat, currentLng));
        walkArea.setBottom(new LatLng(currentLat, currentLng));
    }

    /**
     * Replaces the map's location dot with the dog icon anchored near its bottom. The accuracy
     * circle's stroke and fill are fully transparent with zero width, so it does not show.
     */
    private void setMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        ImageView miv = new ImageView(MainActivity.this);
        FrameLayout.LayoutParams myEstabParams = new FrameLayout.LayoutParams(1, 1);
        miv.setImageResource(R.mipmap.my_dog);
        miv.setLayoutParams(myEstabParams);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(miv));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0.0f);
        myLocationStyle.anchor(0.5f, 0.9f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Grows the walk's bounding box. The check uses currentLat/currentLng, so a position of zero
     * is ignored. initWalkArea seeds all four sides at the first location.
     */
    private void updateWalkArea(LatLng currentLatLng) {
        if (currentLat != 0 && currentLng != 0) {
            if (currentLatLng.latitude > walkArea.getTop().latitude) {
                walkArea.setTop(currentLatLng);
            }
            if (currentLatLng.latitude < walkArea.getBottom().latitude) {
                walkArea.setBottom(currentLatLng);
            }
            if (currentLatLng.longitude < walkArea.getLeft().longitude) {
                walkArea.setLeft(currentLatLng);
            }
            if (currentLatLng.longitude > walkArea.getRight().longitude) {
                walkArea.setRight(currentLatLng);
            }
        }
    }

    /**
     * The camera always moves to the point at zoom 12. A marker is built only when none exists and
     * region mode is off, and its options are handed to MarkerIconLoadCallback together with the
     * avatar load.
     */
    private void addMyMarker(LatLng mylatLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylatLng, 12));
        if (!regionMode && myMarker == null) {
            MarkerOptions myMarkerOption = new MarkerOptions();
            myMarkerOption.setFlat(false);
            myMarkerOption.anchor(0.5f, 0.7f);
            myMarkerOption.zIndex(25);
            myMarkerOption.setInfoWindowOffset(dpToPx(138), dpToPx(208));
            myMarkerOption.zIndex(90);
            myMarkerOption.position(mylatLng);
            String url = ImageUtils.getImageUrl(MainActivity.this, PrefsUtil.getString(MainActivity.this, "dog_avatar"), dpToPx(100));
            Glide.with(MainActivity.this)
                    .load(url)
                    .asBitmap()
                    .into(new MarkerIconLoadCallback(MainActivity.this, myMarkerOption, mylatLng));
        }
    }

    /**
     * Loads the user's dog avatar at 100 dp and hands the bitmap to BottomCardLoadCallback.
     */
    final void loadDogEntryView() {
        String url = ImageUtils.getImageUrl(MainActivity.this,
                PrefsUtil.getString(MainActivity.this, "dog_avatar"), dpToPx(100));
        Glide.with(MainActivity.this)
                .load(url)
                .asBitmap()
                .into(new BottomCardLoadCallback(MainActivity.this));
    }

    /**
     * Animates animLayout back to no offset and full scale over 500 ms; ShowViewsAnimatorListener
     * runs when it ends. animLayout must have been set before this is called.
     */
    final void playDogEntryAnimation() {
        LogUtils.log("start anim");
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animLayout, "TranslationY", new float[]{0.0F});
        animator1.setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animLayout, "ScaleX", new float[]{1.0F});
        animator2.setDuration(500);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(animLayout, "ScaleY", new float[]{1.0F});
        animator3.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.addListener(new ShowViewsAnimatorListener(MainActivity.this));
        animatorSet.start();
    }

    /**
     * Shows loading and asks for a walking route between the two points, answered in
     * onWalkRouteSearched. The RouteSearch object is created once and reused.
     */
    public void searchWalkRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        showLoading();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示步行路径规划的计算方式
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {
    }

    /**
     * On code 0 with at least one path, it replaces the old route overlay with the first path,
     * hides the turn icons and moves the camera with the current view mode. Code 27 shows the
     * network error toast; any other code is ignored.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths()
                        .get(0);
                walkRouteOverlay = new WalkRouteOverlay(MainActivity.this, aMap, walkPath,
                        walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                walkRouteOverlay.addToMap();
                // The camera move that follows zoomToSpan sets the final view.
                walkRouteOverlay.zoomToSpan();
                walkRouteOverlay.setNodeIconVisibility(false);//隐藏转弯的节点
                if (mapIs2D) {
                    moveCameraTo2D();
                } else {
                    moveCameraToCenter();
                }
            }
        } else if (errorCode == 27) {
            ToastUtil.show(MainActivity.this,
                    getResources().getString(R.string.error_network));
        }
    }

    /**
     * Jumps to cameraLat/cameraLng at zoom 17, facing north, with no tilt.
     */
    final void moveCameraToCenter() {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(cameraLat, cameraLng),
                17,
                0,
                0
        )));
    }

    /**
     * Jumps to cameraLat/cameraLng at zoom 18.751337 with a 79.74066° tilt, facing north;
     * startWalking uses the same values on the user's marker.
     */
    final void moveCameraTo2D() {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(cameraLat, cameraLng),
                18.751337f,
                79.74066f,
                0
        )));
    }

    /**
     * On code 0 the formatted address gets "附近" added and goes into the form's address row. An
     * empty result shows a no-result toast, and code 27 a network toast.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        LogUtils.log("geo error is " + rCode);
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress() + "附近";
                addressText.setText(address);
                addressText.setTextColor(getResources().getColor(R.color.main_font_estab));
                addressText.setTextSize(12f);
            } else {
                ToastUtil.show(MainActivity.this, getResources().getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.show(MainActivity.this,
                    getResources().getString(R.string.error_network));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Handles marker taps by their MyMarker tag. The create-place marker, tapped outside create
     * mode, shows a toast. A place marker opens its info window after a camera move and returns
     * true. A nearby dog loads its info and returns true. A "precious" marker plans a walking
     * route to it. A fast repeated tap returns false at once, and false leaves the tap to the
     * map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (ClickGuard.isFastClick()) {
            return false;
        }
        lastZoom = aMap.getCameraPosition().zoom;
        MyMarker myMarkerData = (MyMarker) marker.getObject();
        // Only one info window stays open: the previous selection is closed first.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
        selectedMarker = marker;
        if (myMarkerData.getmTag() != null) {
            if (myMarkerData.getmTag().equals("establish_place") && !establishingPlace) {
                ToastUtil.show(MainActivity.this, "您创建的遛狗点正在审核中,审核通过即可成为正式遛狗点");
            }
            if (myMarkerData.getmTag().equals("surround_place_test") && !establishingPlace) {
                mapIs2D = false;
                if (walkingView != null) {
                    ((TextView) walkingView.findViewById(R.id.tv_change_bt)).setText("3D");
                }
                changeModeText.setText("3D");
                tapLat = marker.getPosition().latitude;
                tapLng = marker.getPosition().longitude;
                selectedPlaceId = myMarkerData.getPlaceId();
                // The camera aims south and east of the place by dpToPx(1398) and dpToPx(1096)
                // millionths of a degree; if dpToPx returned 1398, the shift would be 0.001398°.
                // ShowInfoWindowCallback opens the window once the one-second move ends.
                LatLng latLng = new LatLng(tapLat - dpToPx(1398) / 1E06, tapLng + dpToPx(1096) / 1E06);
                LogUtils.log("after getzoom is " + dpToPx(1398) / 1E06 + "," + tapLng + dpToPx(1096) / 1E06);
                CameraUpdate update1 = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                aMap.animateCamera(update1, 1000, new ShowInfoWindowCallback(MainActivity.this, marker));
                markerLat = marker.getPosition().latitude;
                markerLng = marker.getPosition().longitude;
                return true;
            }
            if (myMarkerData.getmTag().equals("moveMarker")) {
                loadDogInfo(myMarkerData.getmDogId());
                marker.showInfoWindow();
                return true;
            }
            if (myMarkerData.getmTag().equals("precious")) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                searchWalkRoute(toLatLonPoint(new LatLng(currentLat, currentLng)), toLatLonPoint(marker.getPosition()));
            }
        }
        return false;
    }

    public static LatLonPoint toLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * After each camera move, cameraLat/cameraLng become the user's own position while it is on
     * screen, else the camera target. Example: panned far away, the poll asks around the new
     * centre; panned back so the user shows again, it asks around the user. In region mode the
     * polygon is also removed and regionChanged set.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraPosition.target != null) {
            LogUtils.log("camera center is " + cameraPosition.target.toString() + "lat is "
                    + cameraPosition.target.latitude + "!" + currentLng);
            if (regionMode) {
                regionChanged = true;
                if (regionPolygon != null) {
                    regionPolygon.remove();
                }
            }
            LogUtils.log("Mycamera+" + cameraPosition.target.toString());
            LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
            if (myMarker != null) {
                myMarker.getPosition();
            }
            if (bounds.contains(new LatLng(currentLat, currentLng))) {
                myLocationInView = true;
                cameraLat = currentLat;
                cameraLng = currentLng;
            } else {
                cameraLat = cameraPosition.target.latitude;
                cameraLng = cameraPosition.target.longitude;
                if (regionMode) {
                }
            }
        }
    }

    final void drawRegionPolygon() {
        LatLng mCenter = new LatLng(54.059388, 68.378906);
        LatLng up = new LatLng(9.275622, 66.093750);
        LatLng right = new LatLng(55.478853, 138.339844);
        LatLng left = new LatLng(19.311143, 138.691406);
        regionPolygon = aMap.addPolygon(new PolygonOptions().add(mCenter)
                .add(up).add(left).add(right)
                .zIndex(10)
                .fillColor(getResources().getColor(R.color.bg_color_dark_blue))
                .strokeColor(getResources().getColor(R.color.bg_color_dark_blue))
                .strokeWidth(0)
        );
    }

    /**
     * Reloads the head avatar at 120 dp and the dog avatar at 100 dp; MarkerIconUpdateCallback
     * receives the dog bitmap.
     */
    public void onEvent(UpdateDataEvent updateDataEvent) {
        if (updateDataEvent.value) {
            String avatar = ImageUtils.getImageUrl(
                    MainActivity.this, PrefsUtil.getString(MainActivity.this, "user_avatar"), dpToPx(120));
            Glide.with(MainActivity.this)
                    .load(avatar)
                    .dontAnimate()
                    .into(locationHeadView);
            String dogAvatar = ImageUtils.getImageUrl(
                    MainActivity.this, PrefsUtil.getString(MainActivity.this, "dog_avatar"), dpToPx(100));
            Glide.with(MainActivity.this)
                    .load(dogAvatar)
                    .asBitmap()
                    .into(new MarkerIconUpdateCallback(MainActivity.this));
        }
    }

    /**
     * Marks the request so onMapScreenShot handles the map snapshot AMap returns.
     */
    public void onEvent(TakeScreenEvent takeScreenEvent) {
        if (takeScreenEvent.value) {
            screenshotRequested = true;
            aMap.getMapScreenShot(MainActivity.this);
        }
    }

    /**
     * Ends the walk on the server and resets the map at once, without waiting for the reply.
     */
    public void onEvent(LetsWalkEvent letsWalkEvent) {
        if (letsWalkEvent.value) {
            forceEndWalk();
            resetWalkArea();
        }
    }

    public void onEvent(RequestRedsEvent requestRedsEvent) {
        LogUtils.log("RedUpdateEvent");
        loadRedList();
    }

    public void onEvent(UpdateMessagesEvent updateMessagesEvent) {
        LogUtils.log("MsgUpdateEvent");
        // The stored count plus one is shown and written back. A non-numeric stored value
        // leaves the badge unchanged.
        String num = PrefsUtil.getString(MainActivity.this, "notice_num");

        if (!TextUtils.isEmpty(num)) {
            try {
                if (msgNumText != null) {
                    int newNum = Integer.parseInt(num) + 1;
                    if (newNum > 9) {
                        msgNumText.setTextSize(8f);
                    } else {
                        msgNumText.setTextSize(10f);
                    }
                    msgNumText.setVisibility(View.VISIBLE);
                    msgNumText.setText("" + newNum);
                    PrefsUtil.putString(MainActivity.this, "notice_num", "" + newNum);
                }
            } catch (Exception e) {
            }
        } else if (msgNumText != null) {
            msgNumText.setVisibility(View.VISIBLE);
            msgNumText.setText("1");
            PrefsUtil.putString(MainActivity.this, "notice_num", "1");
        }
        // Shows the message text with a view button (OpenMessageDialogListener) and a cancel
        // button.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("")
                .setMessage(updateMessagesEvent.message)
                .setPositiveButton("查看", new OpenMessageDialogListener(MainActivity.this))
                .setNegativeButton("取消", new NoopDialogListener(MainActivity.this))
                .show();
    }

    /**
     * True resumes the open walk from the walking data saved in the last init reply, so handleInit
     * must have stored it; false ends that walk on the server.
     */
    public void onEvent(ContinueWalkEvent continueWalkEvent) {
        if (continueWalkEvent.value) {
            walkingActive = true;
            handleWalkRoute(initData.getWalkingData());
        } else {
            walkingActive = false;
            forceEndWalk();
        }
    }

    /**
     * Finishes this screen and opens login after telling the user the session timed out.
     */
    public void onEvent(LoginTimeoutEvent loginEvent) {
        if (loginEvent.value) {
            ToastUtil.show(this, "登录超时，请重新登录");
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
    }

    /**
     * Asks the server for the share reward and darkens the drawer background.
     */
    public void onEvent(UpdateUserEvent userEvent) {
        requestShareRed();
        drawerLayout.setBackgroundColor(Color.parseColor("#4A4A4A"));
    }

    /**
     * Takes the meet overlay at the event's index off the map; index 0 also empties the list.
     */
    public void onEvent(RemoveMeetRedEvent removeMeetRedEvent) {
        mapviewLayout.removeView(meetRedLayouts.get(removeMeetRedEvent.value));
        if (removeMeetRedEvent.value == 0) {
            meetRedLayouts.clear();
        }
    }

    /**
     * Makes the finish top view's share bag clickable once the share went through.
     */
    public void onEvent(ShareRedEvent sharRedEvent) {
        if (sharRedEvent.value && finishTopView != null) {
            LinearLayout mLayout = (LinearLayout) finishTopView.findViewWithTag("shar_bag");
            mLayout.setClickable(true);
        }
    }

    /**
     * Stops the red icon's shaking, if a red list ever started it. The red list and user center are
     * then reloaded.
     */
    public void onEvent(CancelWalkEvent cancelWalkEvent) {
        redNumText.setVisibility(View.GONE);
        if (finishBottomView != null) {
            redNumText.setVisibility(View.GONE);
        }
        redIcon.clearAnimation();
        if (redAnimatorSet != null) {
            redAnimatorSet.cancel();
        }
        redIcon.invalidate();
        loadRedList();
        if (establishingPlace && walkingView != null) {
            walkingView.setVisibility(View.GONE);
        }
        loadUserCenter();
    }

    /**
     * In create mode during a walk, the walking panel stays hidden and the form's bottom panel is
     * shown again.
     */
    public void onEvent(FinishCreateEvent finishCreatEvent) {
        if (finishCreatEvent.value && establishingPlace && walkingView != null) {
            walkingView.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one reward's yuan and fen to the walking panel's money badge and raises the walk's red
     * count. Example: badge 3.80 plus 1.45 gives 80 + 45 = 125 fen, so 25 stays and 1 carries, for
     * 3 + 1 + 1 = 5 yuan, shown as "5" and "25". Fen below 10 get a leading zero, so 5 shows as
     * "05".
     */
    private void addWalkMoney(String first, String second) {
        walkRedCount++;
        if (walkingView != null) {
            AnimTextView mRedCountFront = (AnimTextView) walkingView.findViewById(R.id.start_walking_money_integer);
            AnimTextView mRedCountBack = (AnimTextView) walkingView.findViewById(R.id.start_walking_money_point);
            int front = LatLngUtils.toIntValue(mRedCountFront.getOldText().toString());
            int back = LatLngUtils.toIntValue(mRedCountBack.getOldText().toString());
            int frontHolder = LatLngUtils.toIntValue(first) + front;
            int backHolder = LatLngUtils.toIntValue(second) + back;
            if (backHolder > 99) {
                backHolder = backHolder % 100;
                frontHolder++;
            }
            String backText = backHolder + "";
            if (backHolder < 10) {
                backText = "0" + backHolder;
            }
            walkingView.updateRedBadge(frontHolder + "", backText, walkRedCount);
        }
    }

    /**
     * Shows the chosen week-day names in the form and keeps their indexes for submitting the
     * place.
     */
    public void onEvent(WeekTimeEvent weekTimeEvent) {
        startWeekText.setText(weekTimeEvent.startWeekName);
        endWeekText.setText(weekTimeEvent.endWeekName);
        weekStartIndex = weekTimeEvent.startWeekIndex;
        weekEndIndex = weekTimeEvent.endWeekIndex;
    }

    /**
     * Hides the offline-city overlay if one exists.
     */
    public void onEvent(HideOfflineEvent hideOfflineEvent) {
        if (offlineMaskLayout != null) {
            offlineMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen hours as "hour:minute" and keeps the event as the place's working time.
     */
    public void onEvent(HourSelectedEvent hourSelectedEvent) {
        startTimeText.setText(hourSelectedEvent.startHour + ":" + hourSelectedEvent.startMinute);
        endTimeText.setText(hourSelectedEvent.endHour + ":" + hourSelectedEvent.endMinute);
        workTime = hourSelectedEvent;
    }

    /**
     * Stores the unread count and updates the badge: "0" hides it, above 9 uses 8sp text, and any
     * other non-zero value is saved to preferences as the base for UpdateMessagesEvent. The text
     * must be a number, since Integer.valueOf parses it first.
     */
    public void onEvent(NoticeCountEvent noticeCountEvent) {
        String count = noticeCountEvent.text;
        msgCount = Integer.valueOf(count);
        if (msgNumText != null) {
            if (count.equals("0")) {
                msgNumText.setVisibility(View.GONE);
            } else {
                msgNumText.setVisibility(View.VISIBLE);
                if (msgCount > 9) {
                    msgNumText.setTextSize(8f);
                } else {
                    msgNumText.setTextSize(10f);
                }
                msgNumText.setText(count);
                PrefsUtil.putString(MainActivity.this, "notice_num", count);
            }
        }
    }

    /**
     * Shows the disconnect warning; the next showSurroundings reply hides it.
     */
    public void onEvent(NetStatusEvent netStatusEvent) {
        if (netStatusEvent.value && netDisconnectText != null) {
            netDisconnectText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a busy-server toast when the event's value is true.
     */
    public void onEvent(ServerBusyEvent serverBusyEvent) {
        if (serverBusyEvent.value) {
            ToastUtil.show(MainActivity.this, "服务器繁忙，请稍后再试");
        }
    }

    /**
     * During a walk, back sends the app to the background with the location service and a
     * notification running instead of leaving. onResume cancels the notification and stops
     * the service, as onCreate does. When idle, two presses within 2000 ms are needed to exit. In
     * establish mode, back cancels the mode and restores the markers and controls hidden on entry.
     */
    @Override
    public void onBackPressed() {
        if (!establishingPlace) {
            if (walking) {
                startService(new Intent(this, LocationService.class));
                notifyHelper.setNotificationInfo(R.mipmap.notify_icon, getString(R.string.app_name), getString(R.string.app_is_run_background));
                notifyHelper.showNotification();
                LogUtils.log("move back is " + moveTaskToBack(true));
            } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.show(MainActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        } else {
            headLayout.setVisibility(View.VISIBLE);
            locationLayerPaused = false;
            if (placeTopView != null) {
                placeTopView.setVisibility(View.VISIBLE);
            }
            NotEstablishedDialog notEstablished = new NotEstablishedDialog();
            notEstablished.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
            notEstablished.show(getSupportFragmentManager(), "notes");
            FrameLayout.LayoutParams mParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams3.gravity = Gravity.CENTER;
            changeLayout.setLayoutParams(mParams3);
            establishMode = false;
            establishingPlace = false;
            firstEstablishStep = true;
            if (establishMarker != null) {
                establishMarker.destroy();
            }
            if (myMarker != null && !myMarker.isVisible()) {
                myMarker.setVisible(true);
            }
            for (int i = 0; i < placeMarkers.size(); i++) {
                if (!placeMarkers.get(i).isVisible()) {
                    placeMarkers.get(i).setVisible(true);
                }
            }
            for (int i = 0; i < surroundCircles.size(); i++) {
                if (!surroundCircles.get(i).isVisible()) {
                    surroundCircles.get(i).setVisible(true);
                }
            }
            mapviewLayout.removeView(bottomPanel);
            mapviewLayout.removeView(titleView);
            mapviewLayout.removeView(establishLeftIcon);
            mapviewLayout.removeView(establishRightIcon);
            mapviewLayout.removeView(bigMapIcon);
            mapviewLayout.removeView(confirmText);
            bottomPanel.removeAllViews();
            changeLayout.removeView(establishLeftIcon);
            changeLayout.removeView(establishRightIcon);
            headLayout.setVisibility(View.VISIBLE);
            redIcon.setVisibility(View.VISIBLE);
            placeCreateText.setVisibility(View.VISIBLE);
            notStartLocationLayout.setVisibility(View.VISIBLE);
            changeModeText.setVisibility(View.VISIBLE);
            if (redCountVisible) {
                redNumText.setVisibility(View.VISIBLE);
            }
            if (walking) {
                if (walkingView != null) {
                    walkingView.setVisibility(View.VISIBLE);
                }
            } else if (startButton != null) {
                startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The share SDK gets every activity result so it can finish a share. The settings request
     * reloads init on OK and closes the screen otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (resultCode == RESULT_OK) {
                loadInit();
            } else {
                finish();
            }
        }
    }

    /**
     * Updates the offline-city card from download callbacks; without a card nothing happens.
     * Error, network loss during loading and the three exception states show the card as paused.
     * They bring back the offline icon, let a tap on the overlay hide the card and set
     * downloadPending, so a later showSurroundings with network restarts the download. Success
     * hides the icon and clears the pending flag.
     */
    @Override
    public void onDownload(int status, int completeCode, String name) {
        if (offlineCityView != null) {
            switch (status) {
                case OfflineMapStatus.ERROR:
                    offlineCityView.showPaused();
                    if (offlineMaskLayout != null) {
                        offlineIcon.setVisibility(View.VISIBLE);
                        offlineIcon.setClickable(true);
                        offlineMaskLayout.setClickable(true);
                        offlineMaskLayout.setOnClickListener(new HideCardOnErrorClickListener(MainActivity.this));
                        downloadPending = true;
                    }
                    Log.e("amap-download", "download:  ERROR " + name);
                    break;
                case OfflineMapStatus.LOADING:
                    Log.d("amap-download", "download: " + completeCode + "%," + name);
                    // Progress counts only while connected; without network the download is
                    // treated as stopped, as on an error.
                    if (NetworkChecker.isConnected(MainActivity.this)) {
                        offlineCityView.setDownloadProgress(completeCode);
                        offlineCityView.updateProgressText(completeCode);
                    } else {
                        offlineCityView.showPaused();
                        if (offlineMaskLayout != null) {
                            offlineIcon.setVisibility(View.VISIBLE);
                            offlineIcon.setClickable(true);
                            offlineMaskLayout.setClickable(true);
                            offlineMaskLayout.setOnClickListener(new HideCardOnNoNetworkClickListener(MainActivity.this));
                            downloadPending = true;
                        }
                    }
                    LogUtils.log("setProgress123");
                    break;
                case OfflineMapStatus.UNZIP:
                    Log.d("amap-unzip", "unzip: " + completeCode + "%," + name);
                    offlineCityView.setUnzipProgress(completeCode);
                    break;
                case OfflineMapStatus.WAITING:
                    offlineCityView.setWaiting(completeCode);
                    Log.d("amap-waiting", "WAITING: " + completeCode + "%," + name);
                    break;
                case OfflineMapStatus.PAUSE:
                    Log.d("amap-pause", "pause: " + completeCode + "%," + name);
                    break;
                case OfflineMapStatus.SUCCESS:
                    offlineCityView.onDownloadFinished();
                    offlineIcon.setVisibility(View.GONE);
                    downloadPending = false;
                    break;
                case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                    offlineCityView.showPaused();
                    Log.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + name);
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    // A network exception also pauses the offline manager itself.
                    offlineMapManager.pause();
                    if (offlineMaskLayout != null) {
                        offlineIcon.setVisibility(View.VISIBLE);
                        offlineIcon.setClickable(true);
                        offlineMaskLayout.setClickable(true);
                        offlineMaskLayout.setOnClickListener(new HideCardOnNetworkExceptionClickListener(MainActivity.this));
                        downloadPending = true;
                    }
                    break;
                case OfflineMapStatus.EXCEPTION_AMAP:
                    offlineCityView.showPaused();
                    if (offlineMaskLayout != null) {
                        offlineIcon.setVisibility(View.VISIBLE);
                        offlineIcon.setClickable(true);
                        offlineMaskLayout.setClickable(true);
                        offlineMaskLayout.setOnClickListener(new HideCardOnAmapExceptionClickListener(MainActivity.this));
                        downloadPending = true;
                    }
                    Log.e("amap-download", "download:  EXCEPTION_AMAP " + name);
                    break;
                case OfflineMapStatus.EXCEPTION_SDCARD:
                    offlineCityView.showPaused();
                    if (offlineMaskLayout != null) {
                        offlineMaskLayout.setClickable(true);
                        offlineIcon.setVisibility(View.VISIBLE);
                        offlineIcon.setClickable(true);
                        offlineMaskLayout.setOnClickListener(new HideCardOnSdcardExceptionClickListener(MainActivity.this));
                        downloadPending = true;
                    }
                    Log.e("amap-download", "download:  EXCEPTION_SDCARD " + name);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckUpdate(boolean b, String s) {
    }

    @Override
    public void onRemove(boolean b, String s, String s1) {
    }

    /**
     * Outside create mode, a map tap closes the selected info window and removes any walking
     * route. If the zoom changed since the marker tap, it also recentres on that marker. In create
     * mode a tap looks up the address. The first tap switches the form to a large map view with a
     * "确定选择" confirm button, handled by EstablishParkClickListener; later taps move the place
     * marker to the tapped point.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!ClickGuard.isFastClick()) {
            if (!establishingPlace) {
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    if (aMap.getCameraPosition().zoom != lastZoom) {
                        myMarker.getPosition();
                        CameraUpdate ca5 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude),
                                aMap.getCameraPosition().zoom,
                                aMap.getCameraPosition().tilt,
                                aMap.getCameraPosition().bearing
                        ));
                        aMap.animateCamera(ca5, 1000, new RecenterCameraCallback(MainActivity.this));
                    }
                }
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                if (establishPending) {
                    establishMarkerOptions = new MarkerOptions();
                    establishMarkerOptions.position(latLng);
                    establishMarkerOptions.anchor(0.5f, 0.5f);
                    establishMarkerOptions.visible(true);
                    establishMarkerOptions.draggable(false);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    establishMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dog_park_logo)));
                    aMap.addMarker(establishMarkerOptions);
                    establishingPlace = true;
                    establishPending = false;
                    regeocode(new LatLonPoint(searchLatLng.latitude, searchLatLng.longitude));
                }
            } else if (establishMode) {
                regeocode(new LatLonPoint(latLng.latitude, latLng.longitude));
                // The first tap in create mode builds the confirm layout only once;
                // firstEstablishStep is reset on leaving create mode or starting a walk.
                if (firstEstablishStep) {
                    firstEstablishStep = false;
                    changeLayout.removeView(establishRightIcon);
                    changeLayout.removeView(establishLeftIcon);
                    endTimeLayout.setClickable(false);
                    startTimeLayout.setClickable(false);
                    FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(dpToPx(586), dpToPx(586));
                    mParams2.topMargin = dpToPx(270);
                    mParams2.gravity = Gravity.CENTER_HORIZONTAL;
                    changeLayout.setLayoutParams(mParams2);
                    mapviewLayout.setBackgroundColor(getResources().getColor(R.color.black_s));
                    bigMapIcon = new ImageView(MainActivity.this);
                    bigMapIcon.setImageResource(R.mipmap.map_change_big);
                    FrameLayout.LayoutParams mParams3 = new FrameLayout.LayoutParams(dpToPx(586), dpToPx(586));
                    mParams3.topMargin = dpToPx(270);
                    mParams3.gravity = Gravity.CENTER_HORIZONTAL;
                    bigMapIcon.setLayoutParams(mParams3);
                    mapviewLayout.addView(bigMapIcon);
                    FrameLayout.LayoutParams mParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mParams4.topMargin = dpToPx(866);
                    mParams4.gravity = Gravity.CENTER_HORIZONTAL;
                    bottomPanel.setLayoutParams(mParams4);
                    TranslateAnimation mAnimation4 = new TranslateAnimation(0, 0, 0, dpToPx(900));
                    mAnimation4.setDuration(1000);
                    mAnimation4.setFillAfter(true);
                    bottomPanel.startAnimation(mAnimation4);
                    startTimeLayout.setClickable(false);
                    endTimeLayout.setClickable(false);
                    confirmText = new TextView(MainActivity.this);
                    FrameLayout.LayoutParams mParams5 = new FrameLayout.LayoutParams(dpToPx(580), dpToPx(100));
                    mParams5.gravity = Gravity.CENTER_HORIZONTAL;
                    mParams5.topMargin = dpToPx(896);
                    confirmText.setLayoutParams(mParams5);
                    confirmText.setGravity(Gravity.CENTER);
                    confirmText.setBackgroundResource(R.drawable.establish_dog_bt);
                    confirmText.setText("确定选择");
                    confirmText.setTextSize(20);
                    confirmText.setTextColor(getResources().getColor(R.color.main_font_white));
                    mapviewLayout.addView(confirmText);
                    TranslateAnimation mAnimation5 = new TranslateAnimation(0, 0, dpToPx(500), 0);
                    mAnimation5.setStartOffset(400);
                    mAnimation5.setDuration(500);
                    mAnimation5.setFillAfter(true);
                    confirmText.startAnimation(mAnimation5);
                    confirmText.setOnClickListener(new EstablishParkClickListener(MainActivity.this));
                } else {
                    if (establishMarker != null) {
                        establishMarker.destroy();
                    }
                    establishMarkerOptions = new MarkerOptions();
                    establishMarkerOptions.position(latLng);
                    establishMarkerOptions.visible(true);
                    establishMarkerOptions.draggable(false);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    FrameLayout fm = new FrameLayout(MainActivity.this);
                    ImageView iv = new ImageView(MainActivity.this);
                    FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(dpToPx(62), dpToPx(62));
                    mImageParams.gravity = Gravity.CENTER;
                    iv.setLayoutParams(mImageParams);
                    iv.setImageResource(R.drawable.establish_dog_park_strok);
                    fm.addView(iv);
                    ImageView iv2 = new ImageView(MainActivity.this);
                    FrameLayout.LayoutParams mImageParams2 = new FrameLayout.LayoutParams(dpToPx(14), dpToPx(14));
                    iv2.setImageResource(R.drawable.establish_dog_park_strok_center);
                    mImageParams2.gravity = Gravity.CENTER;
                    iv2.setLayoutParams(mImageParams2);
                    fm.addView(iv2);
                    BitmapDescriptorFactory.fromView(fm);
                    establishMarkerOptions.setFlat(true);
                    establishMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dog_park_logo)
                    ));
                    MyMarker myMarkerData = new MyMarker();
                    myMarkerData.setmTag("establish_place");
                    establishMarker = aMap.addMarker(establishMarkerOptions);
                    establishMarker.setObject(myMarkerData);
                    regeocode(new LatLonPoint(latLng.latitude, latLng.longitude));
                }
            }
        }
    }

    /**
     * Handles a requested map snapshot by placing it over the map and swapping the finish summary
     * for a share view. The first time, the share view is built with the distance, in 公里 above
     * 1000 m (2500 m gives formatDistance(2.5)), and the money from the summary, or "0.0" without
     * one. ShareToWeChatRunnable runs 100 ms later. Later snapshots reuse that view and post
     * OpenShareRunnable instead.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null && screenshotRequested) {
            screenshotRequested = false;
            screenshotView = new ImageView(MainActivity.this);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            screenshotView.setLayoutParams(mParams);
            screenshotView.setImageBitmap(bitmap);
            changeLayout.addView(screenshotView);
            mapviewLayout.removeView(finishBottomView);
            finishTopView.onScreenshotTaken();
            if (shareBottomView == null) {
                String lengthText = totalLength > 1000.0
                        ? LatLngUtils.formatDistance(totalLength / 1000.0) + "公里"
                        : LatLngUtils.formatDistance(totalLength) + "米";
                String moneyText = finishBottomView != null
                        ? ((TextView) finishBottomView.findViewById(R.id.finish_tv_money)).getText().toString()
                        : "0.0";
                shareBottomView = new SharBottmView(MainActivity.this, lengthText, moneyText, getScreenAdapter());
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(550));
                layoutParams2.gravity = Gravity.BOTTOM;
                shareBottomView.setLayoutParams(layoutParams2);
                mapviewLayout.addView(shareBottomView);
                shareBottomView.highlightIntro(analysisText, dogNickName);
                if (closeLayout != null) {
                    closeLayout.setVisibility(View.INVISIBLE);
                }
                new Handler().postDelayed(new ShareToWeChatRunnable(MainActivity.this), 100);
            } else {
                mapviewLayout.addView(shareBottomView);
                new Handler().postDelayed(new OpenShareRunnable(MainActivity.this), 100);
            }
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }

    /**
     * Lays out the map area at its unconstrained size, takes its drawing cache, or
     * captureViewBitmap if the cache is null, and saves it as a JPEG. The file is in ImageUtils'
     * image folder and named by the MD5 of the current time in milliseconds. It returns that path.
     */
    final String captureScreen() {
        mapviewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mapviewLayout.layout(0, 0, mapviewLayout.getMeasuredWidth(),
                mapviewLayout.getMeasuredHeight());
        mapviewLayout.buildDrawingCache(true);
        Bitmap bitmap = mapviewLayout.getDrawingCache();
        if (bitmap == null) {
            try {
                bitmap = captureViewBitmap(mapviewLayout);
            } catch (Exception e) {
            }
        }
        String path = ImageUtils.getImageDir() + Md5Utility.getStringMD5(String.valueOf(System.currentTimeMillis())) + ".jpg";
        ImageUtils.saveBitmap(bitmap, new File(path));
        return path;
    }

    /**
     * Lays out the view at its unconstrained size and returns its drawing cache. When the height
     * is above 600 px, it returns a copy scaled by 600 divided by the width: a 1080 × 1920 view is
     * scaled by about 0.556.
     */
    public static Bitmap captureViewBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap original = view.getDrawingCache();
        if (view.getMeasuredHeight() > 600) {
            return ImageUtils.scaleBitmap(original, 600.0F / view.getMeasuredWidth());
        }
        return original;
    }

    /**
     * Builds the info window for a marker by its title. "other" inflates the dog window and keeps
     * its text views for showDogInfo. "palce_detail" inflates the place window, slides it up,
     * hides the user rows for an empty place and collects the fourteen avatar slots for
     * showPlaceDetail. For any other title the view built last is returned.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        LogUtils.log("getInfoWindow111");
        MyMarker markerData = (MyMarker) marker.getObject();
        if (marker.getTitle().equals("establish_dogpark")) {
            infoWindowView = getLayoutInflater().inflate(R.layout.iw_dog_place, null);
        }
        if (marker.getTitle().equals("other")) {
            MyMarker myMarkerData = (MyMarker) marker.getObject();
            if (myMarkerData.getmDogGender().equals("M") || !myMarkerData.getmDogGender().equals("F")) {
            }
            infoWindowView = getLayoutInflater().inflate(R.layout.infowindow_other, null);
            otherInfoLayout = (LinearLayout) infoWindowView.findViewById(R.id.ll_info_other);
            nameText = (TextView) infoWindowView.findViewById(R.id.dog_name);
            nameText.setTextColor(getResources().getColor(R.color.main_font_green));
            breedText = (TextView) infoWindowView.findViewById(R.id.dog_breed);
            breedText.setTextColor(getResources().getColor(R.color.main_font_green));
            ageText = (TextView) infoWindowView.findViewById(R.id.dog_age);
            ageText.setTextColor(getResources().getColor(R.color.main_font_green));
        } else if (marker.getTitle().equals("palce_detail")) {
            infoWindowView = getLayoutInflater().inflate(R.layout.info_window_place, null);
            LinearLayout maLinearLayout = (LinearLayout) infoWindowView.findViewById(R.id.info_window_place_main);
            placeBgLayout = (LinearLayout) infoWindowView.findViewById(R.id.infowindow_place_bg);
            triangleView = (InforWindowTriangleView) infoWindowView.findViewById(R.id.infowindow_trainle);
            placeTextLayout = (LinearLayout) infoWindowView.findViewById(R.id.ll_palce_text);
            TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 100, 0);
            mAnimation.setDuration(1000);
            maLinearLayout.startAnimation(mAnimation);
            LinearLayout layout1 = (LinearLayout) infoWindowView.findViewById(R.id.info_line_one);
            LinearLayout layout2 = (LinearLayout) infoWindowView.findViewById(R.id.info_line_two);
            LinearLayout layout3 = (LinearLayout) infoWindowView.findViewById(R.id.info_line_three);
            ImageView iv = (ImageView) infoWindowView.findViewById(R.id.info_iv);
            if (markerData.getmNoDog().equals("0")) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                placeTextLayout.setPadding(0, 0, 0, dpToPx(20));
            }
            headOne = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_one);
            headTwo = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_two);
            headThree = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_three);
            headFour = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_four);
            headFive = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_five);
            headSix = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_six);
            headSeven = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_seven);
            headEight = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_eight);
            headNine = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_nine);
            headTen = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_ten);
            headEleven = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_eleven);
            headTwelve = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_twleve);
            headThirteen = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_thirteen);
            headFourteen = (CircleImageView) infoWindowView.findViewById(R.id.info_window_cir_fourteenth);
            placeAvatars.clear();
            placeAvatars.add(headOne);
            placeAvatars.add(headTwo);
            placeAvatars.add(headThree);
            placeAvatars.add(headFour);
            placeAvatars.add(headFive);
            placeAvatars.add(headSix);
            placeAvatars.add(headSeven);
            placeAvatars.add(headEight);
            placeAvatars.add(headNine);
            placeAvatars.add(headTen);
            placeAvatars.add(headEleven);
            placeAvatars.add(headTwelve);
            placeAvatars.add(headThirteen);
            placeAvatars.add(headFourteen);
            // The report-error row in a place window runs OpenErrorClickListener.
            RelativeLayout reportError = (RelativeLayout) infoWindowView.findViewById(R.id.dog_park_detil_find_error1);
            reportError.setOnClickListener(new OpenErrorClickListener(MainActivity.this));
            weekText = (TextView) infoWindowView.findViewById(R.id.info_week);
            surroundText = (TextView) infoWindowView.findViewById(R.id.info_surround);
        }
        return infoWindowView;
    }

    /**
     * Returning null leaves the whole window to getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Shares the saved picture to WeChat Moments. The progress dialog is handed to the share SDK's
     * Config to show during the switch, and results go to shareListener.
     */
    final void shareToWeChat(String picPath) {
        LogUtils.log("picpath is " + picPath);
        ProgressDialog pd = new ProgressDialog(MainActivity.this);
        pd.setMessage("跳转微信中");
        Config.dialog = pd;
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withMedia(new UMImage(this, BitmapFactory.decodeFile(picPath)))
                .share();
    }

    /**
     * Swaps the share view back for the finish summary. The summary must be detached, as
     * onMapScreenShot leaves it, before it is added again.
     */
    final void restoreFinishView() {
        if (shareBottomView != null) {
            mapviewLayout.removeView(shareBottomView);
        }
        if (finishBottomView != null) {
            mapviewLayout.addView(finishBottomView);
        }
    }

    private void moveCameraToMarker() {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude),
                aMap.getCameraPosition().zoom,
                aMap.getCameraPosition().tilt,
                aMap.getCameraPosition().bearing
        )));
    }

    // A newer fix is accepted if it is much newer, or slightly newer and within 20 m of the last one.
    private boolean isValidLocationChange(AMapLocation lastAcceptedLocation, AMapLocation newLocation) {
        // With locationTimeoutMs at 30000, a location 31 s newer is accepted wherever it lies. One
        // 5 s newer is accepted only if it is under 20 m from the last accepted one. One with the
        // same or an older timestamp is always rejected. Because isNewer needs a positive gap,
        // isBefore cannot be true inside that branch while the timeout is positive.
        boolean isValid = false;
        LatLng oldLatLng = new LatLng(lastAcceptedLocation.getLatitude(), lastAcceptedLocation.getLongitude());
        LatLng newLatLng = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        long timeGap = newLocation.getTime() - lastAcceptedLocation.getTime();
        boolean isAfter = timeGap > locationTimeoutMs;
        boolean isBefore = timeGap < -locationTimeoutMs;
        boolean isNewer = timeGap > 0;
        if (isNewer) {
            if (isAfter) {
                isValid = true;
            } else if (!isBefore && AMapUtils.calculateLineDistance(oldLatLng, newLatLng) < 20) {
                isValid = true;
            }
        }
        return isValid;
    }

}
