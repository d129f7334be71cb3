package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.DecorationCaseListAdapter;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScoreUtils;
import com.zentenia.uzuoonor.util.TimeComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 工人首页
 */
public class WorkerIntroduction extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View message_layout;
    DecorationCaseListAdapter decorationCaseListAdapter;
    ImageView collection_image;
    private TextView worker_introduction_name;
    private ImageView worker_introduction_avatar;
    TextView worker_no_case;
    TextView collection_text;
    private ImageView verified;
    private ImageView bond_image;
    public Worker worker;
    String workerID;
    private ListView worker_case_listview;
    ArrayList<DecorationCase> decorationCasesNoItems;
    ArrayList<DecorationCase> decorationCases = new ArrayList<>();
    ArrayList<Worker> collectionWorkers = null;
    boolean isFirstGetWorkerInfo = true;

    TimeComparator sort;
    private WorkerIntroReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 给上面的控件赋值
     */
    public void setValue(Worker worker) {
        worker_introduction_name.setText(worker.getName());
        ImageLoader.getInstance().displayImage(worker.getAvatar(), worker_introduction_avatar, UzuooNormalApp.imageOptions);
        if (worker.getCategories() != null)
            ((TextView) findViewById(R.id.worker_introduction_type)).setText(worker.getCategoriesTostring() + "");
        ((ImageView) findViewById(R.id.worker_introduction_score)).setImageResource(ScoreUtils.getScoreIcon(worker.getScore()));
        // Margin total is stored in hundredths, so 12345 shows as "保证金:123.45" and 0 as "保证金:0.0".
        double bond = worker.getMargin_total() / 100.0;
        ((TextView) findViewById(R.id.worker_introduction_bond)).setText("保证金:" + bond);
        // The bond badge appears only for a strictly positive margin; zero or negative hides it.
        if (bond > 0) {
            bond_image.setVisibility(View.VISIBLE);
        } else {
            bond_image.setVisibility(View.GONE);
        }
        if (worker.getReview() != null) {
            ((TextView) findViewById(R.id.worker_introduction_good)).setText("好评(" + worker.getReview().getGood() + ")");
            ((TextView) findViewById(R.id.worker_introduction_nobad)).setText("中评(" + worker.getReview().getNot_bad() + ")");
            ((TextView) findViewById(R.id.worker_introduction_bad)).setText("差评(" + worker.getReview().getBad() + ")");
        }
        if (worker.getStatement() != null && !"".equals(worker.getStatement())) {
            ((TextView) findViewById(R.id.worker_introduction_statement)).setText(worker.getStatement());
        }
        // Only a verified value of exactly 2 shows the badge; every other value hides it.
        if (worker.getVerified() == 2) {
            verified.setVisibility(View.VISIBLE);
        } else {
            verified.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private MessageDao messageDBHelperUtil;

    @Override
    public void initView() {
        findViewById(R.id.worker_introduction_return).setOnClickListener(this);
        findViewById(R.id.worker_introduction_invite_btn).setOnClickListener(this);
        findViewById(R.id.worker_introduction_collection_btn).setOnClickListener(this);
        findViewById(R.id.review_layout).setOnClickListener(this);
        worker_introduction_name = (TextView) findViewById(R.id.worker_introduction_name);
        worker_no_case = (TextView) findViewById(R.id.worker_no_case);
        collection_text = (TextView) findViewById(R.id.collection_text);
        worker_introduction_avatar = (ImageView) findViewById(R.id.worker_introduction_avatar);
        verified = (ImageView) findViewById(R.id.verified);
        message_layout = findViewById(R.id.message_layout);
        message_layout.setOnClickListener(this);
        collection_image = (ImageView) findViewById(R.id.collection_image);
        bond_image = (ImageView) findViewById(R.id.bond_image);
        worker_case_listview = (ListView) findViewById(R.id.worker_case_listview);
        // The adapter must already exist here; it is created in initData, so initData has to run
        // before initView.
        worker_case_listview.setAdapter(decorationCaseListAdapter);
        worker_case_listview.setOnItemClickListener(this);
        // setValue dereferences the worker immediately, so it needs a non-null worker.
        setValue(worker); //给上面的值赋值
    }

    @Override
    public void initData() {
        sort = new TimeComparator();
        localReceiver = new WorkerIntroReceiver(this); //注册广播
        IntentFilter intentFilter = new IntentFilter("getworkerinfo_success"); //获取工人详情成功
        intentFilter.addAction("get_workerDecorationCaseitem_success");
        intentFilter.addAction("get_workerDecorationCase_success");
        intentFilter.addAction("getfavoriteworkers_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
        decorationCaseListAdapter = new DecorationCaseListAdapter(this);
        // The layout is set here, before any findViewById call in initView.
        setContentView(R.layout.act_nor_workerintroduction);
        Bundle extras = getIntent().getExtras();
        if (extras != null) worker = (Worker) extras.getSerializable("worker");
        // Without an id and without an href there is nothing to load, so no request is sent and no
        // progress is shown.
        if (worker == null || (worker.getHref() == null && worker.getId() == null)) {
            return;
        }
        String href[];
        if (worker.getHref() == null) {
            href = new String[]{""};
        } else {
            href = worker.getHref().split("/");
        }
        // An explicit id wins; otherwise the last path segment is used, e.g. "workers/abc/" gives
        // "abc" because split drops trailing empty strings.
        workerID = worker.getId() != null ? worker.getId() : href[href.length - 1]; //拿id
        UzuooNormalApp.showProgress(this, OperateType.GET_WORKERS_DECORATION_CASES, "");
        CloudServiceClient.peekInstance().getWorkerAccountInfo(workerID); //获取工人详细信息
        CloudServiceClient.peekInstance().getWorkerDecorationCases(workerID);
        CloudServiceClient.peekInstance().getHouseOwnersFavoriteWorkers(1L); //我的收藏
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.worker_introduction_return:
                finish();
                break;
            case R.id.worker_introduction_collection_btn:
                // Collection state is read from the label text, so the toggle works only while the
                // collected label reads exactly "已收藏".
                String text = collection_text.getText().toString();
                if (worker != null && !text.equals("已收藏")) {
                    if (UzuooNormalApp.houseOwners != null) { //先判断是否登录
                        UzuooNormalApp.showProgress(this, OperateType.POST_HOUSEOWNERS_FAVORITEWORKERS, "收藏中");
                        CloudServiceClient.peekInstance().postHouseOwnersFavoriteWorker(worker.getId());
                    } else {
                        ActivityLauncher.launchLogin(this);
                    }
                } else if (worker != null) {
                    // An already collected worker is never re-added; the user is asked to confirm
                    // removal instead.
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage("您要取消收藏" + worker.getName())
                            .setPositiveButton("确定", new CollectWorkerClickListener(this))
                            .setNegativeButton("取消", new CancelClickListener(this))
                            .show();
                }
                break;
            case R.id.worker_introduction_invite_btn: //邀请预约
                // The two-choice dialog is used only for exactly two categories with at least one
                // free role; the positive button maps to category 0 and the negative button to
                // category 1.
                if (worker.getCategories() != null && worker.getCategories().size() == 2 && judgment(worker)) { //同时有免费预约且有可预约
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage("您要预约什么工种？")
                            .setPositiveButton(worker.getCategories().get(0).getRole_name(), new CategoryZeroClickListener(this))
                            .setNegativeButton(worker.getCategories().get(1).getRole_name(), new CategoryOneClickListener(this))
                            .show();
                    return;
                }
                // Any other worker with a free role goes straight to free measurement with no type
                // preselected.
                if (judgment(worker)) { //直接免费预约
                    ActivityLauncher.launchFreeMeasurement(this, worker, "");
                    return;
                }
                ActivityLauncher.launchReleaseDemand(this, worker, "");
                break;
            case R.id.review_layout:
                if (worker != null && !TextUtils.isEmpty(worker.getId()))
                    ActivityLauncher.launchWorkerReview(this, worker);
                break;
            case R.id.message_layout:
                if (UzuooNormalApp.houseOwners != null) {
                    messageDBHelperUtil = new MessageDao();
                    if (worker != null) {
                        // An existing chat group for this worker id is reused; one is created and
                        // stored only on the first chat.
                        MessageGroup temp = messageDBHelperUtil.getMessageGroup(worker.getId());
                        if (temp == null) {
                            temp = new MessageGroup();
                            temp.setId(worker.getId());
                            temp.setName(worker.getName());
                            temp.setAvatar(worker.getAvatar());
                            temp.setType(0);
                            messageDBHelperUtil.insertMessageGroup(temp);
                        }
                        ActivityLauncher.launchChat(this, temp);
                    }
                } else {
                    ActivityLauncher.launchLogin(this);
                }
                break;
        }
    }

    /**
     * Returns true if any category has role; null categories give false.
     */
    public boolean judgment(Worker worker) {
        boolean isFreeReleaseDemand = false;
        if (worker.getCategories() != null) {
            for (int i = 0; i < worker.getCategories().size(); i++) {
                String roleId = worker.getCategories().get(i).getRole_id();
                if (roleId.equals("R-001") || roleId.equals("R-002"))
                    isFreeReleaseDemand = true;
            }
        }
        System.out.print(isFreeReleaseDemand);
        return isFreeReleaseDemand;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as an index into decorationCases, so the adapter's item ids must
        // match positions in that list.
        ActivityLauncher.launchWorkerDecorationCaseDetails(this, decorationCases.get((int) id), worker);
    }

    /**
     * open free measurement with their own job type; every other role falls back
     * to releasing a demand.
     */
    public void startActivity(Worker.Categories category) {
        if (category.getRole_id().equals("R-001")) {
            ActivityLauncher.launchFreeMeasurement(this, worker, JobLookup.designType);
        } else if (category.getRole_id().equals("R-002")) {
            ActivityLauncher.launchFreeMeasurement(this, worker, JobLookup.foremanType);
        } else {
            ActivityLauncher.launchReleaseDemand(this, worker, "");
        }
    }
}
