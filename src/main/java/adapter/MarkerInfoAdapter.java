/*
 * Supplies the custom info window AMap shows for a marker, choosing the layout by the marker's
 * title. Markers titled "other" get a sized card with a gender label and an avatar loaded by Glide
 * from the MyMarker attached to the marker; "establish_dogpark" gets its layout inflated with
 * nothing bound. Every other title, "place" included, yields null, and getInfoContents also
 * returns null.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.ImageUtils;
import app.utils.ScreenAdapter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;
import com.bumptech.glide.Glide;

public class MarkerInfoAdapter implements AMap.InfoWindowAdapter {
    Context context;
    ScreenAdapter converter;

    public MarkerInfoAdapter(Context context, ScreenAdapter converter) {
        super();
        this.context = context;
        this.converter = converter;

    }

    @Override
    public View getInfoWindow(Marker marker) {

        // The cast runs for every marker, so each marker's object must be a MyMarker or null, and
        // "other" markers need a non-null one.
        MyMarker myMarker = (MyMarker) marker.getObject();
        //用于自定义infowindow view的方法
        View infoWindow = null;

        // Not chained with else, so the next check still runs, but a title can match at most one
        // branch.
        if (marker.getTitle().equals("establish_dogpark")) {
            infoWindow = LayoutInflater.from(context).inflate(R.layout.iw_dog_place, null);
        }
        if (marker.getTitle().equals("other")) {
            String gender = null;
            // Only "M" and "F" set a label; any other value leaves the gender text null.
            if (myMarker.getmDogGender().equals("M")) {
                gender = "\u516c";
            } else if (myMarker.getmDogGender().equals("F")) {
                gender = "\u6bcd";
            }

            infoWindow = LayoutInflater.from(context).inflate(R.layout.iw_other, null);
            FrameLayout mainFL = (FrameLayout) infoWindow.findViewById(R.id.infowindow_other_main);

            // The outer frame is 200 by 280 scaled units and the inner layout 170 by 250, which
            // makes the inner layout 30 units smaller in each dimension.
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(converter.scaleValue(200), converter.scaleValue(280));
            mainFL.setLayoutParams(frameParams);
            LinearLayout innerLayout = (LinearLayout) infoWindow.findViewById(R.id.infowindow_other_ll_main);
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(converter.scaleValue(170), converter.scaleValue(250));
            innerLayout.setLayoutParams(innerParams);

            TextView name = (TextView) infoWindow.findViewById(R.id.infowindow_tv_other_name);
            name.setText("张三");
            TextView genderText = (TextView) infoWindow.findViewById(R.id.other_infpwindow_gender);
            genderText.setText(gender);
            CircleImageView head = (CircleImageView) infoWindow.findViewById(R.id.other_head);
            // The avatar URL is built through ImageUtils at size 100, as in the breed and search
            // lists.
            String decodeUrl = ImageUtils.getImageUrl(context, myMarker.getmDogAvater(), 100);
            Glide.with(context).load(decodeUrl).into(head);

        } else if (marker.getTitle().equals("place")) {

        }

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        //用于自定义infocontents view 的方法
        return null;
    }
}
