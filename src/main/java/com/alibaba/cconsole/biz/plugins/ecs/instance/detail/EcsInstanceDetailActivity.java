/*
 * Shows the details of one cloud server instance whose id arrives as an intent extra. onCreate
 * inflates the layout, binds the views, and sets up the header. It then draws whatever detail is
 * cached in EcsInstanceDetailDao and requests fresh detail over RPC. DetailCallback caches the
 * reply and calls updateView again, so the cached view is replaced once the network answers.
 * updateView skips a null detail, so a cache miss just leaves the fields unchanged until the RPC
 * result arrives.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.dao.EcsInstanceDetailDao;
import com.alibaba.cconsole.cache.dao.EcsPluginDao;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EcsInstanceDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the instance id. launch writes it, and both loadLocalCache and
     * rpcGetRemoteData read it.
     */
    private static final String INSTANCE_ID = "instance_id";

    /**
     * Formats create and expire timestamps to minute precision in the device's default time zone,
     * without seconds.
     */
    private SimpleDateFormat y4m2d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Starts this screen for the given instance id. Nothing is fetched until onCreate.
     */
    public static void launch(Activity cxt, String instanceId) {

        Intent intent = new Intent(cxt, EcsInstanceDetailActivity.class);
        intent.putExtra(INSTANCE_ID, instanceId);
        cxt.startActivity(intent);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecs_instance_detail);

        // Must follow setContentView because the bound views are looked up in the inflated layout.
        // renderHeader and updateView both use them.
        ButterKnife.bind(this);

        renderHeader();

        // Cache first, then network. Both paths end in updateView, so the remote result overwrites
        // the cached fields.
        loadLocalCache();
        rpcGetRemoteData();

        // points
        CountReporter.count(getClass(), "Page_InstanceDetail");
    }

    private void loadLocalCache() {
        // The cache query can return null for an instance never stored. updateView then does
        // nothing.
        EcsInstanceDetailEntity detailEntity = EcsInstanceDetailDao.query(getIntent().getStringExtra(INSTANCE_ID));
        updateView(detailEntity);
    }

    @Bind(R.id.ecs_instance_name)
    TextView ecsInstanceName;
    @Bind(R.id.ecs_instance_status)
    TextView ecsInstanceStatus;
    @Bind(R.id.ecs_instance_region)
    TextView ecsInstanceRegion;
    @Bind(R.id.ecs_instance_zone)
    TextView ecsInstanceZone;
    @Bind(R.id.ecs_instance_id)
    TextView ecsInstanceId;
    @Bind(R.id.ecs_instance_internet)
    TextView ecsInstanceInternet;
    @Bind(R.id.ecs_instance_intranet)
    TextView ecsInstanceIntranet;
    @Bind(R.id.ecs_instance_cpu)
    TextView ecsInstanceCpu;
    @Bind(R.id.ecs_instance_memory)
    TextView ecsInstanceMemory;
    @Bind(R.id.ecs_instance_payment)
    TextView ecsInstancePayment;
    @Bind(R.id.ecs_instance_create_time)
    TextView ecsInstanceCreateTime;
    @Bind(R.id.ecs_instance_expire_time)
    TextView ecsInstanceExpireTime;
    @Bind(R.id.ecs_instance_expire_time_item)
    LinearLayout ecsInstanceExpireTimeLayout;

    /**
     * Package-private so DetailCallback can refresh the screen. Every field is set from detail on
     * each call, except the expiry row, which is only set when shown.
     */
    final void updateView(EcsInstanceDetailEntity detail) {

        if (detail != null) {
            ecsInstanceName.setText(detail.instanceName);
            ecsInstanceStatus.setText(Html.fromHtml(ConstStore.getColorValue(detail.status)));
            ecsInstanceRegion.setText(ConstStore.getNormalValue(detail.regionId));
            ecsInstanceZone.setText(ConstStore.getNormalValue(detail.zoneId));
            ecsInstanceId.setText(detail.instanceId);

            String internet = null;
            // Joins the addresses with ", ": ["a","b"] becomes "a, b". A null or empty array
            // leaves internet null, which is shown as "N/A".
            if(detail.publicIpAddress != null && detail.publicIpAddress.length > 0 ) {
                for (String ip : detail.publicIpAddress) {
                    internet = (internet == null ? ip : (internet + ", " + ip));
                }
            }
            ecsInstanceInternet.setText(internet == null ? "N/A" : internet);

            String intranet = null;
            // Same join as for public addresses. One entry "a" is shown as "a".
            if(detail.innerIpAddress != null && detail.innerIpAddress.length > 0 ) {
                for (String ip : detail.innerIpAddress) {
                    intranet = (intranet == null ? ip : (intranet + ", " + ip));
                }
            }
            ecsInstanceIntranet.setText(intranet == null ? "N/A" : intranet);

            // A null count or size is shown as "N/A". Otherwise a unit is appended: 2 cores gives
            // "2核" and 4 gives "4GB".
            ecsInstanceCpu.setText(detail.cpuCoreCount == null ? "N/A" : ( detail.cpuCoreCount + "核" ));
            ecsInstanceMemory.setText(detail.memorySize == null ? "N/A" : (detail.memorySize + "GB"));
            String payment = ConstStore.getNormalValue(detail.instanceChargeType);
            ecsInstancePayment.setText(payment);
            // Any exception in this block is only logged. Fields that come after the failing
            // statement keep their previous contents.
            try {
                ecsInstanceCreateTime.setText(y4m2d2.format(new Date(detail.createTime)));
                // The charge type label "按量" hides the expiry row. Any other label shows the row
                // and fills in expiredTime.
                if(payment.equals("按量")) {
                    ecsInstanceExpireTimeLayout.setVisibility(View.GONE);
                } else {
                    ecsInstanceExpireTimeLayout.setVisibility(View.VISIBLE);
                    ecsInstanceExpireTime.setText(y4m2d2.format(new Date(detail.expiredTime)));
                }
            } catch (Exception e) {
                MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", e.getMessage());
            }
        }
    }

    private void renderHeader() {
        Header titleBar = (Header) findViewById(R.id.common_header);
        // Shows the back button on the left, which finishes this activity through
        // BackClickListener.
        titleBar.setTitle(getString(R.string.instanceDetail));
        titleBar.showLeft();
        titleBar.setLeftButtonClickListener(new BackClickListener(this));
    }

    private void rpcGetRemoteData() {

        String instanceId = getIntent().getStringExtra(INSTANCE_ID);

        // The cached list entry supplies region, instance type and image id. If it is missing,
        // those three arguments are null and only the instance id is sent.
        EcsInstanceEntity instanceEntity = EcsPluginDao.query(instanceId);

        // The reply goes to DetailCallback, which uses this activity both as the screen to update
        // and as its host activity.
        RpcClient.call(
                RequestServices
                        .getEcsRequest()
                        .instanceDetail(
                                instanceEntity == null ? null : instanceEntity.regionId,
                                instanceId,
                                instanceEntity == null ? null : instanceEntity.instanceType,
                                instanceEntity == null ? null : instanceEntity.imageId
                        ),
                new DetailCallback(this, this));
    }
}
