/*
 * Screen that lets the user pick a city for a location-based catalog and returns the choice to the
 * caller. onCreate reads the CatalogItem extra "data" and loads the selection saved for its
 * navigate id. It then resolves that selection against the catalog's city list; the first entry is
 * the fallback. The resolved city sets the title and the row scrolled into view. A tap on a
 * different row persists the new city, copies its fields into the catalog, and sets a RESULT_OK
 * intent with "catalog" and "sameId". A main-looper handler re-checks GPS once per second while
 * the screen is resumed, and the switch toggles the app's automatic-location mode.
 */
package com.fenralia.app.newsmodule.activity;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityItemHolder;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSGroupTitleHolder;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class LBSCityListChooseActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener, View.OnClickListener {
    ListView lbsCityList;
    AppConfig appConfig;
    LBSGroupTitleHolder currentLocationGroupTitleHolder;
    LBSCityItemHolder currentLocationCityTitleHolder;
    List<LBSItem> lbsItems;
    LBSCityListAdaptor adaptor;
    LBSGroupTitleHolder otherCityListTitleHolder;
    CatalogItem catalogItem;
    /**
     * Selected city, first as loaded from storage and then as resolved by setDefaultChoosed; it is
     * never replaced by the user's new pick.
     */
    LBSItem lastChoosedItem;
    /**
     * City nid of the starting selection, set only when it matches a list entry; otherwise null,
     * which makes "sameId" false.
     */
    String lastChoosedItemCity_nid;
    LBSItem defaultNone;
    /**
     * Adapter index of the tapped row, with header rows already subtracted.
     */
    public int choosedIndex = -1;
    String lastId;
    LBSItem currentActionChoosed;
    /**
     * Index of the starting selection in lbsItems, or 0 when nothing matched; a tap on this index
     * changes nothing.
     */
    int lastIndex = -1;
    ImageView gpsSwitch;
    Handler checkHandler;
    View gps_layout;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_lbslocation_choosestate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = new AppConfig(this);
        // Resets the shared listener's hadHandle flag each time this screen opens.
        LBSChooseListener.getInstance().hadHandle = false;
        catalogItem = getIntent().getParcelableExtra("data");
        lastId = catalogItem.getCatid();

        currentLocationGroupTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.currentLocationGroupTitle));
        currentLocationCityTitleHolder = new LBSCityItemHolder(findViewById(R.id.currentLocationCityTitle));
        otherCityListTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.otherCityListTitle));
        lbsCityList = (ListView) Utility.findViewById(getWindow(), com.fenralia.app.newsmodule.R.id.lbsCityList);
        gps_layout = Utility.findViewById(getWindow(), com.fenralia.app.newsmodule.R.id.gps_layout);
        currentLocationGroupTitleHolder.locationGroupTitle.setText(R.string.lbscurrentlocation_title);
        adaptor = new LBSCityListAdaptor(this);
        lastChoosedItem = LBSUtils.getChoosedLBSItemData(this, catalogItem.getLbsItem().getNavigateId());

        lbsItems = catalogItem.getLbsItemList();

        // Entry 0 of the list is the fallback city, so the list must not be empty.
        defaultNone = catalogItem.getLbsItemList().get(0);

        // The order matters: titles and the adapter's marked item read the lastChoosedItem value
        // that setDefaultChoosed resolves.
        setDefaultChoosed();
        setChoosedTitles();
        showLocationHeaderTitle();

        adaptor.lastChooseItem = lastChoosedItem;
        if (lastChoosedItem != null) {
            for (int i = 0; i < lbsItems.size(); i++) {
                // Matches on city name, not object identity, because the stored item is a separate
                // copy from the list entry.
                if (lbsItems.get(i).getCity_name().equals(lastChoosedItem.getCity_name())) {
                    lastIndex = i;
                    lastChoosedItemCity_nid = lastChoosedItem.getCity_nid();
                    break;
                }
            }
        }

        adaptor.setListContentData(lbsItems);
        if (lastIndex == -1) {
            lastIndex = 0;
        }
        // The 350 ms delay lets the list lay out before scrolling; the isFinish check skips the
        // scroll if the screen is already closing.
        lbsCityList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinish) {
                    lbsCityList.smoothScrollToPosition(lastIndex);
                }
            }
        }, 350);
        lbsCityList.setAdapter(adaptor);
        lbsCityList.setOnItemClickListener(this);
        otherCityListTitleHolder.locationGroupTitle.setText(R.string.lbschooseotherlocation);
        gpsSwitch = (ImageView) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.gpsSwitch);
        gpsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored auto-location mode and redraws the icon from the new value.
                AutoTrackerAgent.onViewClick(v);
                boolean state = appConfig.lbsIsAutoMode();
                appConfig.setLbsIsAutoMode(!state);
                updateGPSImage();
            }
        });

        // Each message re-checks GPS and re-posts itself after 1000 ms, so one message starts a
        // loop that runs until onPause or finish removes message 0.
        checkHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getGPSStatus();
                updateGPSImage();
                checkHandler.sendEmptyMessageDelayed(0, 1000);
            }
        };

        // Starts hidden; only the GPS checks in onResume or the handler make it visible.
        gps_layout.setVisibility(View.GONE);
    }

    private void updateGPSImage() {
        if (appConfig.lbsIsAutoMode()) {
            gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gps_open));
        } else {
            gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gps_close));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flag is cleared before the request, so each set flag causes one location
            // request; only a successful fix starts the polling loop.
            if (MMKV.defaultMMKV().getBoolean("REFRESH_LOCATION", false)) {
                MMKV.defaultMMKV().putBoolean("REFRESH_LOCATION", false);
                PermissionUtil.INSTANCE.getLocation(this, new ILocation() {
                    @Override
                    public void onLocation(Location location) {
                        checkHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        } else {
            // Below Android M, no location request is made; the row shows and polling starts only
            // when an address is already known.
            if (AppFactoryGlobalConfig.locationAddress != null) {
                gps_layout.setVisibility(View.VISIBLE);
                checkHandler.sendEmptyMessage(0);
            } else {
                gps_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        checkHandler.removeMessages(0);
    }

    protected void getGPSStatus() {
        boolean gpsIsOpen = Utility.gpsIsOpen(this);
        // Shows the GPS row while GPS is on and hides it while off.
        gps_layout.setVisibility(gpsIsOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends with an entry from lbsItems or defaultNone. With no saved pick, it matches the current
     * location's city name. With a saved pick, it re-matches that city by name, and a name no
     * longer in the list falls back to defaultNone.
     */
    protected void setDefaultChoosed() {
        if (lastChoosedItem == null) {
            if (AppFactoryGlobalConfig.locationAddress != null) {
                String currentCityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());

                LBSItem item = LBSItem.matchCityFromList(lbsItems, currentCityName);
                if (item != null) {
                    lastChoosedItem = item;
                } else {
                    lastChoosedItem = defaultNone;
                }
            } else {
                lastChoosedItem = defaultNone;
            }

        } else {
            LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if (item == null) {
                lastChoosedItem = defaultNone;
            } else {
                lastChoosedItem = item;
            }
        }
    }

    /**
     * Builds the title as the navigate prefix plus the city name, using the same matching rules as
     * setDefaultChoosed.
     */
    protected void setChoosedTitles() {
        String navigateTitle = getResources().getString(R.string.current_location_navigate_title);

        if (lastChoosedItem == null) {
            if (AppFactoryGlobalConfig.locationAddress != null) {
                String currentCityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
                LBSItem item = LBSItem.matchCityFromList(lbsItems, currentCityName);
                if (item != null) {
                    setTitle(navigateTitle.concat(item.getName()));
                } else {
                    setTitle(navigateTitle.concat(defaultNone.getName()));
                }
            } else
                setTitle(navigateTitle.concat(defaultNone.getName()));

        } else {
            LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if (item == null) {
                setTitle(navigateTitle + defaultNone.getName());
            } else {
                setTitle(navigateTitle + item.getName());
            }
        }
    }


    protected void showLocationHeaderTitle() {
        // The current-location row is clickable only when an address is known; clicking it just
        // closes the screen through onClick without setting a result.
        if (AppFactoryGlobalConfig.locationAddress != null) {
            String currentCityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
            currentLocationCityTitleHolder.rootView.setOnClickListener(this);
            currentLocationCityTitleHolder.showLocationAddrss(currentCityName);
        } else {
            currentLocationCityTitleHolder.noneLocation();
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so they are subtracted to get the adapter index,
        // e.g. one header and position 3 give index 2.
        choosedIndex = position - lbsCityList.getHeaderViewsCount();
        currentActionChoosed = adaptor.getItem(choosedIndex);
        // Re-picking the starting city skips the update, so no RESULT_OK is set, but the screen
        // still closes.
        if (lastIndex != choosedIndex) {
            updatedChoosedLocation();
        }
        finish();
    }

    /**
     * Replaces the stored selection: deletes the entry for the old navigate id, copies the chosen
     * city's category, style, nid, name and ad settings into catalogItem, and saves the new city.
     */
    protected void updatedChoosedLocation() {
        if (currentActionChoosed == null) {
            return;
        }
        if (lastChoosedItem != null) {
            LBSUtils.deleteChoosedLBSItemData(this, lastChoosedItem.getNavigateId());
        }
        // Computed before catalogItem is changed; it is true only when the new city's nid equals
        // the nid recorded for the starting selection.
        boolean sameCity = currentActionChoosed.getCity_nid().equals(lastChoosedItemCity_nid);
        catalogItem.setLbsItem(currentActionChoosed);
        catalogItem.setCatalog_type(currentActionChoosed.getCategory());
        catalogItem.setCatalogStyle(currentActionChoosed.getStyle());
        catalogItem.setLbsNavigateDataId(currentActionChoosed.getCity_nid());
        catalogItem.setCatname(currentActionChoosed.getName());
        catalogItem.setStyleOther(currentActionChoosed.getStyle_other());
        catalogItem.setAfpAdCatalog(currentActionChoosed.getAd());
        adaptor.lastChooseItem = currentActionChoosed;
        LBSUtils.addOrUpdateChoosedLBSItemData(this, currentActionChoosed);
        getIntent().putExtra("sameId", sameCity);
        getIntent().putExtra("catalog", catalogItem);
        // Returns the same launching intent, now carrying "sameId" and the updated "catalog", to
        // the caller.
        setResult(RESULT_OK, getIntent());
    }

    @Override
    public void finish() {
        // Stops the GPS polling loop so no delayed message runs after the screen closes.
        checkHandler.removeMessages(0);
        super.finish();
    }
}
