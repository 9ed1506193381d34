package com.live.hdtv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.hdtv.RxJava.RxWebPageFetcher;
import com.live.hdtv.RxJava.TVPares;
import com.live.hdtv.TextView.MarqueeTextView;
import com.live.hdtv.Tool.MyUtils;
import com.live.hdtv.Tool.PermissionUtil;
import com.live.hdtv.Utils.ReadJSONFile;
import com.live.hdtv.Utils.Tv;
import com.live.hdtv.Utils.TvAdapter;
import com.live.hdtv.Utils.TvAdapter2;
import com.live.hdtv.media.ExoMedia;
import com.live.hdtv.net.FetchWebpageTask;
import com.live.hdtv.net.Jrnba;
import com.live.hdtv.net.NetGetWebData;
import com.live.hdtv.net.TvTools;
import com.live.hdtv.net.Utils;
import com.live.hdtv.net.VideoServer;
import com.live.videoplayer.DemoQSVideoView;
import com.live.videoplayer.PlayListener;
import com.live.videoplayer.QSVideo;
import com.live.videoplayer.media.AndroidMedia;
import com.live.videoplayer.media.BaseMedia;
import com.live.videoplayer.media.IjkExoMedia;
import com.live.videoplayer.media.IjkMedia;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.song.demo.R;

public class MainActivity extends AppCompatActivity {
    private ListView rr_tv, ll_tv;

    private SharedPreferences.Editor editor;
    private static SharedPreferences preferences;
    private ListView ll_tv2, rr_tv2;
    private Button btn1;
    private TextView btn2;
    private MarqueeTextView marqueeTextView;
    public static HashMap<String, String> tvmap = new HashMap<>();

    private WebView webView;
    private WebView webView2;

    public static String CookieStr;
    String m3u8url;
    String webm3u8url;
    String urlysp;
    public static String mknumber;
    public static String chinatwhktvurl;
    public static String tw4gtvurl = "aa";
    public static String tvboxurl;
    public static String chinakdsurl;
    public static String miumiptvurl;
    public static String webtvurl;
    public static String gdlzurl;
    public static String gdlzweburl;
    public static String jsydurl;
    public static String chinabsttv;
    public static String urlcors = "https://cors12.freemiumiptv.top/";
    public static String citycode = "", citystring = "";
    public static String jsydtvid = "cctv";
    public static boolean jsydflag = true;
    public static int selcode = 2;
    public static int selscale = 3;
    public static int selcache = 0;
    public static int selclear = 0;
    public static int selsource = 0;
    public static int selfavor = 0;

    private TvAdapter2 tvAdapter2;
    private TvAdapter tvAdapter;
    private Handler mhandler;
    private int count, count2;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private String urls, dateTime;
    private String k;
    private static List<String> urlList;
    String url = "", url2 = "";
    private VideoServer mVideoServer;
    String m3u8 = "http://localhost:8088/mgtv/wd_r2/cctv/cctv1hd/2500/1.m3u8";
    private List<Tv> listtv;
    private List<Tv> list = new ArrayList<>();
    private List<Tv> list2 = new ArrayList<>();
    private List<Tv> listset = new ArrayList<>();
    List<Tv> listcode = new ArrayList<>();
    private List<Tv> listscale = new ArrayList<>();
    private List<Tv> listcache = new ArrayList<>();
    private List<Tv> listclear = new ArrayList<>();
    private List<Tv> listfavor = new ArrayList<>();
    private List<Tv> scrlist = new ArrayList<>();
    private String[] histvaddrarr, tvaddrarr;
    private TvAdapter scradapter;
    private TextView time;
    private int select = 0, position, HideText = 4;
    private boolean playFlag;
    boolean mute;
    private boolean flag = true;
    private int originalBrightness = -1; // 原始Activity亮度
    private int ll_tvselect = 0, ll2_tvselect = 0, rr_tvselect = 0, rr2_tvselect = 0;
    private final static String DEFAULT_FILE_PATH = Environment.getExternalStorageDirectory() + "/movie.mp4";
    String[] set = new String[]{"信号源", "解码模式", "画面比例", "WiFi传源", "历史记录", "自定义", "收藏频道", "使用帮助", "检查更新", "退出程序"};
    String[] code = new String[]{"系统解码", "IJK硬解", "IJK软解", "IJKEXO解码", "EXO解码"};
    String[] scale = new String[]{"适应", "填充", "原尺寸", "拉伸", "16:9", "4:3"};
    String[] cache = new String[]{"保留记录", "清除记录"};
    String[] clear = new String[]{"网络自定义", "清除自定义"};
    String[] favor = new String[]{"保留收藏", "清除收藏"};
    private static ExecutorService pool;

    private static final int REQUEST_CODE_RW = 0b011;
    private static final String URL_REGEX = "^(https?|ftp|file)://.*$";
    private static final String[] PERMISSIONS_RW = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    String[] arr = new String[]{"适应", "填充", "原尺寸", "拉伸", "16:9", "4:3"};

    private static boolean contains(String input, String target) {
        String[] parts = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            parts = Arrays.stream(input.split("\\|"))
                    .filter(part -> part.equals(target))
                    .toArray(String[]::new);
        }
        return parts.length >= 1;
    }

    private int currentHour;

    DemoQSVideoView demoVideoView;
    private void initview() {
        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        marqueeTextView = findViewById(R.id.mtextView);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(marqueeTextView.getLayoutParams());
        marginLayoutParams.setMargins(10, 10, 0, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(marginLayoutParams);
        rlp.height = 200;
        rlp.width = width;
        marqueeTextView.setText("☺☺☺欢迎使用本软件,享受极速流畅视频,本软件完全免费,不要上当受骗!☺☺☺");
        marqueeTextView.setTextColor(getResources().getColor(R.color.white));//设置文字颜色
        marqueeTextView.setLayoutParams(rlp);

        marqueeTextView.setScrollWidth(width);       //设置滚动的宽度
        marqueeTextView.setCurrentPosition(1800);
        marqueeTextView.setSpeed(2);//设置滚动速度

        demoVideoView = findViewById(R.id.qs);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);

        time = findViewById(R.id.time);
        ll_tv = findViewById(R.id.ll_tv);
        ll_tv2 = findViewById(R.id.ll_tv2);
        rr_tv = findViewById(R.id.rr_tv);
        rr_tv2 = findViewById(R.id.rr_tv2);
        webView = findViewById(R.id.mwebview);
        urlList = new ArrayList<>();

        mVideoServer = new VideoServer(8088, MainActivity.this);
        try {
            mVideoServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initdata() {
        try {
            getudptvlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.list = ReadJSONFile.readjson("tv.json");
        count = list.size() - 1;
        count2 = list.size();
        try {
            this.list2 = ReadJSONFile.readjson2("tv.json");
            getcitynumber("http://tonkiang.us/ck.php?s=ai&c=ch");
            getcityString("http://tonkiang.us/hoteliptv.php");
            getwebdata("http://www.5cj.tv/", list2.size() + 1);
            getwebdata2("https://345iptv.com/?tid=gt", list2.size() + 50);
            getwebdata789("https://345iptv.com/?tid=ty", 1);
            getwebdata3("http://everydaytv.top/", list2.size() + 100);
            getjrnbawebdata("http://www.jrkan365.com/", list2.size() + 150);
            getwebdataqmh("https://aapi.qmh01.com/api/room/page?roomType=&navId=&roomId=&word=&page=1&pageSize=30&channelId=3&platform=1", list2.size() + 20);
            Tv tv = list2.get(list2.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int counter = this.list2.size() + 110;
        List<String> listName = new ArrayList<>();
        int listcount = this.list.size();
        if (listCustom.size() > 0) {
            for (String line : listCustom) {
                listcount = listcount + 1;
                list.add(new Tv(line, "", "888", "888"));
                String c = "";
                if (new File(customaddr + line + ".txt").exists()) {
                    c = customaddr + line + ".txt";
                } else {
                    c = customaddr + "udp/" + line + ".txt";
                }
                //我们在这里再次调用我们的readtxt方法，并且把结果传给content
                List<String> content = readtxt(c);
                if (content.size() > 0) {
                    for (String line1 : content) {
                        counter = counter + 1;
                        if (!(line1.indexOf(",") == -1)) {
                            int c2 = line1.split(",").length;
                            if (c2 < 2) {
                                continue;
                            }
                            String name = line1.split(",")[0].trim();
                            String addr = line1.split(",")[1].trim();
                            if (!(TextUtils.isEmpty(name)) && !(TextUtils.isEmpty(addr))) {
                                this.list2.add(new Tv(name, addr, listcount + "", counter + ""));
                            }
                        }
                    }
                }
                if (c.contains("udp")) {
                    new File(c).delete();
                }
            }
        }
        this.listtv = list2;
        listset = ReadJSONFile.readset(set);
        listcode = ReadJSONFile.readset(code);
        listscale = ReadJSONFile.readset(scale);
        listcache = ReadJSONFile.readset(cache);
        listclear = ReadJSONFile.readset(clear);
        listfavor = ReadJSONFile.readset(favor);

        demoVideoView.setAspectRatio(selscale);
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("time", System.currentTimeMillis() / 1000);
        editor.commit();
    }

    //读取电视直播地址 文本文档中的内容
    private static List<String> readtxt(String c) {

        List<String> list = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(c))) {
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private final Timer timer = new Timer();

    private void task() {
        //0秒后启动定时器，每隔1000毫秒执行一下定时器的run方法
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                mhandler.sendMessage(msg);
            }
        }, 0, 1000);

    }

    private void Timetask() {
        //0秒后启动定时器，每隔1000毫秒执行一下定时器的run方法
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
                    dateTime = dtf.format(LocalDateTime.now());
                }
                Message msg = new Message();
                msg.what = 7;
                msg.obj = dateTime;
                mhandler.sendMessage(msg);
            }

        }, 0, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (demoVideoView.onBackPressed()) {
            if (demoVideoView.isSystemFloatMode())
                moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    private void play(String path) {
        play(path, IjkMedia.class);
    }

    private void play(String path, Class<? extends BaseMedia> decode) {
        demoVideoView.release();
        demoVideoView.setDecodeMedia(decode);
        demoVideoView.setUp(QSVideo.Build(path).definition("超高清").build());
        demoVideoView.play();
        this.decodeMedia = decode;
    }

    //ijk播放器参数配置，code为2时开启硬解
    private void ijkConfig(int code, String path) {
        HashSet<IjkMedia.Option> options = new HashSet<>();
        IjkMedia.Option option;
        if (code == 2) {
            options.add(new IjkMedia.Option(4, "mediacodec", 1L));
            options.add(new IjkMedia.Option(4, "mediacodec-hevc", 1L));
            options.add(new IjkMedia.Option(4, "mediacodec-auto-rotate", 1L));
            option = new IjkMedia.Option(4, "mediacodec-handle-resolution-change", 1L);
        } else {
            option = new IjkMedia.Option(4, "mediacodec", 0L);
        }
        options.add(option);
        options.add(new IjkMedia.Option(4, "fast", 1L));
        options.add(new IjkMedia.Option(4, "overlay-format", 842225234L));
        options.add(new IjkMedia.Option(4, "analyzemaxduration", 100L));
        options.add(new IjkMedia.Option(2, "skip_loop_filter", 48L));
        options.add(new IjkMedia.Option(1, "flush_packets", 1L));
        options.add(new IjkMedia.Option(4, "probesize", 10240L));
        options.add(new IjkMedia.Option(4, "packet-buffering", 0L));
        options.add(new IjkMedia.Option(4, "max-buffer-size", 4194304L));
        options.add(new IjkMedia.Option(4, "framedrop", 1L));
        options.add(new IjkMedia.Option(4, "threads", 4L));
        options.add(new IjkMedia.Option(1, "dns_cache_clear", 1L));
        options.add(new IjkMedia.Option(1, "dns_cache_timeout", 60L));
        options.add(new IjkMedia.Option(1, "http-detect-range-support", 1L));
        demoVideoView.setUp(QSVideo.Build(path).option(options).build());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyApp::MyWakeLockTag");
        wakeLock.acquire(10 * 60 * 1000L /*10分钟*/);

        //权限申请，读写sd
        PermissionUtil.checkPermission(this, PERMISSIONS_RW, REQUEST_CODE_RW);

        citycode = MyUtils.getStringFromSharedPreferences(this, "citycode", "citykey", "bb");
        citystring = MyUtils.getStringFromSharedPreferences(this, "citycode", "cityname", "2kzQ&Submit&town");
        Log.d(TAG, "onCreate: " + citycode);

        initview();

        // 获取原始Activity亮度
        saveOriginalBrightness();

        //读取自定义udp文件和自定义文件
        ReadCustom();
        try {
            initdata();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // android8.0及以上才有LocalDate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            LocalDate dateToCompare = LocalDate.of(2024, 12, 31);
            checkDateAndExit(dateToCompare);
        }

        tvAdapter = new TvAdapter(MainActivity.this, list);
        ll_tv.setAdapter(tvAdapter);
        //根据上次退出程序的时候播放的电视位置来选中对应的电视,tv,tv2,效果是上次播放后,再次打开程序可以看到上次播放的电视选中状态
        tvAdapter.setSelectItem(readConfig("ll_tvselect", ll_tvselect));
        tvAdapter.notifyDataSetChanged();
        tvAdapter.setSelection(ll_tv, readConfig("ll_tvselect", ll_tvselect));
        ll_tvloading(readConfig("ll_tvselect", ll_tvselect));
        tvAdapter2.setSelectItem(readConfig("ll2_tvselect", ll2_tvselect));
        tvAdapter2.notifyDataSetChanged();
        tvAdapter2.setSelection(ll_tv2, readConfig("ll2_tvselect", ll2_tvselect));
        //右边
        TvAdapter rradapter = new TvAdapter(MainActivity.this, listset);
        rr_tv.setAdapter(rradapter); //listset是右侧设置菜单的内容

        rradapter.setSelectItem(0); //默认选中0对应信号源
        rradapter.notifyDataSetChanged();

        String urlstr = readConfig("urls");
        if (urlstr.contains("#@")) {
            histvaddrarr = urlstr.split("#@");
        } else {
            histvaddrarr = new String[1];
            histvaddrarr[0] = urlstr;
        }
        for (int scr = 0; scr < histvaddrarr.length; scr++) {
            if (!(TextUtils.isEmpty(histvaddrarr[scr]))) {
                scrlist.add(new Tv("超清源" + (scr + 1), histvaddrarr[scr], "88", "66"));
            }

        }

        scradapter = new TvAdapter(MainActivity.this, scrlist);
        scradapter.setSelectItem(readConfig("rr2_tvselect", 0));
        scradapter.notifyDataSetChanged();

        //最后一次播放电视信号源可以再打开程序的时候自动预加载
        play(readConfig("nowplay"), IjkMedia.class);

        rr_tv2.setAdapter(scradapter);

        rr_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rr_tvselect, long id) {
                writeConfig("rr_tvselect", rr_tvselect);
                select = rr_tvselect;
                switch (rr_tvselect) {

                    case 0: //信号源
                        scradapter = new TvAdapter(MainActivity.this, scrlist);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selsource);
                        scradapter.notifyDataSetChanged();

                        break;

                    case 1: //解码
                        scradapter = new TvAdapter(MainActivity.this, listcode);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selcode - 1);
                        scradapter.notifyDataSetChanged();

                        break;

                    case 2: //画面比例
                        scradapter = new TvAdapter(MainActivity.this, listscale);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selscale);
                        scradapter.notifyDataSetChanged();

                        break;

                    case 3: //传源
                        showWifiDialog();
                        break;
                    case 4: //历史记录清除
                        scradapter = new TvAdapter(MainActivity.this, listcache);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selcache);
                        scradapter.notifyDataSetChanged();

                        break;
                    case 5: //自定义清除
                        scradapter = new TvAdapter(MainActivity.this, listclear);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selclear);
                        scradapter.notifyDataSetChanged();

                        break;
                    case 6: //收藏清除
                        scradapter = new TvAdapter(MainActivity.this, listfavor);
                        rr_tv2.setAdapter(scradapter);
                        scradapter.setSelectItem(selfavor);
                        scradapter.notifyDataSetChanged();

                        break;
                }
                rradapter.setSelectItem(rr_tvselect);  //右侧菜单选中项
                rradapter.notifyDataSetChanged();
            }

        });
        rr_tv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rr2_tvselect, long id) {
                switch (select) {
                    case 0:
                        selsource = rr2_tvselect;
                        String webaddr = scrlist.get(rr2_tvselect).getAddr();
                        getdata(webaddr);
                        scradapter.setSelectItem(rr2_tvselect);
                        scradapter.notifyDataSetChanged();
                        select = 0;
                        writeConfig("rr2_tvselect", selsource); //保存信号源位置
                        break;
                    case 1:
                        selcode = rr2_tvselect + 1;
                        scradapter.setSelectItem(selcode - 1);
                        scradapter.notifyDataSetChanged();
                        select = 1;

                        break;
                    case 2:
                        selscale = rr2_tvselect;
                        scradapter.setSelectItem(selscale);
                        scradapter.notifyDataSetChanged();
                        demoVideoView.setAspectRatio(rr2_tvselect);
                        select = 2;

                        break;

                    case 3:

                        break;
                    case 4: //历史记录清除
                        scradapter.setSelectItem(rr2_tvselect);
                        scradapter.notifyDataSetChanged();
                        selcache = rr2_tvselect;
                        if (rr2_tvselect == 1) {
                            String c = customaddr + "history.txt";  //历史记录文件
                            try
                            {
                                BufferedWriter output = new BufferedWriter(new FileWriter(c));
                                //清空内容
                                output.write("");

                                output.close();
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }
                        select = 4;

                        break;
                    case 5:
                        scradapter.setSelectItem(rr2_tvselect);
                        scradapter.notifyDataSetChanged();
                        selclear = rr2_tvselect;
                        if (rr2_tvselect == 0) {
                            WebUrl();
                        }
                        if (rr2_tvselect == 1) {
                            deleteFiles(customaddr);
                        }
                        select = 5;
                        break;
                    case 6:
                        scradapter.setSelectItem(rr2_tvselect);
                        scradapter.notifyDataSetChanged();
                        selfavor = rr2_tvselect;
                        if (rr2_tvselect == 1) {
                            String c = customaddr + "favor.txt";  //收藏文件
                            try
                            {
                                BufferedWriter output = new BufferedWriter(new FileWriter(c));
                                //清空内容
                                output.write("");

                                output.close();
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }
                        select = 6;
                        break;
                }
                hideyrr();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayll();
                hideyrr();
                mhandler.removeMessages(HIDELL);
                mhandler.sendEmptyMessageDelayed(HIDELL, 5000);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayrr();
                hidell();
                mhandler.removeMessages(HIDEYRR);
                mhandler.sendEmptyMessageDelayed(HIDEYRR, 5000);
            }
        });

        //触摸事件监听，控制列表显示与自动隐藏
        ll_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        displayll();
                        break;
                    case MotionEvent.ACTION_UP:
                        mhandler.removeMessages(HIDELL);
                        mhandler.sendEmptyMessageDelayed(HIDELL, 5000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mhandler.removeMessages(HIDELL);
                        mhandler.sendEmptyMessageDelayed(HIDELL, 5000);
                        break;
                }
                return false;
            }
        });
        rr_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        displayrr();
                        break;
                    case MotionEvent.ACTION_UP:
                        mhandler.removeMessages(HIDEYRR);
                        mhandler.sendEmptyMessageDelayed(HIDEYRR, 5000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mhandler.removeMessages(HIDEYRR);
                        mhandler.sendEmptyMessageDelayed(HIDEYRR, 5000);
                        break;
                }
                return false;
            }

        });
        ll_tv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        displayll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mhandler.removeMessages(HIDELL);
                        mhandler.sendEmptyMessageDelayed(HIDELL, 5000);
                        break;
                }
                return false;
            }
        });
        rr_tv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        displayrr();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mhandler.removeMessages(HIDEYRR);
                        mhandler.sendEmptyMessageDelayed(HIDEYRR, 5000);
                        break;
                }
                return false;
            }
        });
        // 申请读写存储卡权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        //定时器控制界面信息显示隐藏
        mhandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@android.support.annotation.NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // 列表显示时隐藏对应的按钮
                        if (ll_tv.getVisibility() == View.VISIBLE && ll_tv2.getVisibility() == View.VISIBLE) {
                            btn1.setVisibility(View.INVISIBLE);
                        } else {
                            btn1.setVisibility(View.VISIBLE);
                        }
                        if (rr_tv.getVisibility() == View.VISIBLE && rr_tv2.getVisibility() == View.VISIBLE) {
                            btn2.setVisibility(View.INVISIBLE);
                        } else {
                            btn2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case HIDEYRR:
                        hideyrr();
                        break;
                    case HIDELL:
                        hidell();
                        break;
                    case 7:
                        // 在textview显示当前时间
                        String dt = (String) msg.obj;
                        time.setText(dt);
                        break;
                    case 4:
                        //把它隐藏就是了
                        marqueeTextView.setVisibility(View.GONE);
                        if (marqueeTextView.getVisibility() == View.GONE) {
                            mhandler.removeMessages(4);
                        }
                        break;
                    case 8:
                        //显示时间
                        time.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        //隐藏时间
                        time.setVisibility(View.INVISIBLE);
                        break;
                    case 11:
                        gdlzwebflag = false;
                        url = "http://localhost:8088/itouchtvaa.m3u8";

                        startplay(url, 2);
                        webViewgetdata("about:blank");

                        break;
                    case 10:
                        webflag = false;
                        url = (String) msg.obj;
                        if (url.contains("ballbar.net")) {
                            chinatwhktvurl = url;
                            url = "http://localhost:8088/tvplay?m3u8url=" + Utils.encodeToBase64(url.replace("playlist-15", "playlist-25"));
                        } else if (url.contains("stream.bookmarkmanager.net")) {
                            tvboxurl = url;
                            url = "http://localhost:8088/tvbox.m3u8";
                        } else if (url.contains("hbtv.com.cn")) {
                            Pattern pattern = Pattern.compile("(https%3A.*)&vd");
                            Matcher matcher = pattern.matcher(url);
                            if (matcher.find()) {
                                url = URLDecoder.decode(matcher.group(1)) + "useragent=Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36" + "refer=https://news.hbtv.com.cn/";
                            }
                        } else if (url.contains("jxtvcn.com.cn") || url.contains("nmtv.cn")) {
                            webtvurl = url.contains("useragent=") ? url.split("useragent=")[0] : url;
                            url = "http://localhost:8088/webtv.m3u8" + "useragent=" + "VLC/3.0.18" + "LibVLC/3.0.18";
                        } else if (url.contains("lolfile.xyz")) {
                            miumiptvurl = url.contains("useragent=") ? url.split("useragent=")[0] : url;
                            url = "http://localhost:8088/miumiptv.m3u8" + "useragent=" + "VLC/3.0.18" + "LibVLC/3.0.18";
                        } else if (url.contains("watchtv.uk")) {
                            chinakdsurl = url.split("useragent=")[0];
                            url = "http://localhost:8088/tvkds.m3u8" + "useragent=" + "VLC/3.0.18" + "LibVLC/3.0.18";
                        } else if (url.contains("ahtv.cn")) {
                            url = url + "refer=https://www.ahtv.cn/";
                        } else if (url.startsWith("http://cloud")) {
                            url = url.split("id=")[1];
                            if (!url.startsWith("http:")) {
                                url = "http:" + url;
                            }
                        }

                        startplay(url, 2);
                        Set<String> patternsToWebView = new HashSet<>(Arrays.asList("zztv.tv", "ijntv.cn", "jlntv.cn", "hlsplay.aodianyun", "kksmg.com", "yntv.cn", "ysp.cctv.cn", "webtv.m3u8", "jxntv.cn", "yntv.cn", "snrtv.com", "jlntv.cn", "kankanews.com"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (!patternsToWebView.stream().anyMatch(url::contains)) {
                                webViewgetdata("about:blank");
                            }
                        }

                        break;
                    case 14:
                        webViewgetdata(gdlzweburl);
                        break;
                }

            }
        };
        task();  //每秒更新按钮显示状态
        Timetask();  //每秒刷新时间显示
        showInfo(60000);
        demoVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "该解码器不支持", Toast.LENGTH_SHORT).show();
                return;
            }
        });
        demoVideoView.isWindowGesture = true;
        demoVideoView.setPlayListener(new PlayListener() {
            private int mode;

            @Override
            public void onEvent(int eventId, Integer... value) {
                if (eventId == 1005) {
                    if (value[0] == R.id.help_float_close) {
                        if (demoVideoView.isSystemFloatMode())
                            finish();
                    }
                }
            }

            @Override
            public void onMode(int mode) {
                this.mode = mode;
            }

            @Override
            public void onStatus(int status) {
                if (status == 4) {
                    startplay(url, 2);

                } else if (status == 6) {
                    SwitchSource(scrlist);
                } else if (status == 5) {
                    startplay(url, 2);
                }
            }
        });
        //点击左侧分类加载频道列表
        ll_tv.setOnItemClickListener((parent, view, position, id) -> {
            writeConfig("ll_tvselect", position);
            ll_tvloading(position);
        });

        ll_tv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                writeConfig("ll2_tvselect", position);

                writeConfig("rr2_tvselect", 0);
                urls = listtv.get(position).getAddr();
                writeConfig("urls", urls);
                String w = customaddr + "history.txt";  //历史记录文件
                try {
                    writehis(w, listtv.get(position).getTvname() + "," + listtv.get(position).getAddr().trim());

                } catch (IOException e) {
                    e.printStackTrace();
                }
                tvAdapter2.setSelectItem(position);
                tvAdapter2.notifyDataSetChanged();
                url = urls.contains("#@") ? urls.split("#@")[0] : urls;

                getdata(url);
                scrlist.clear();
                url2 = listtv.get(position).getAddr();
                tvaddrarr = url2.contains("#@") ? url2.split("#@") : new String[]{url2};
                for (int i = 0; i < tvaddrarr.length; i++) {
                    if (!(TextUtils.isEmpty(tvaddrarr[i]))) {
                        scrlist.add(new Tv("超清源" + (i + 1), tvaddrarr[i], "88", "66"));
                    }

                }
                scradapter = new TvAdapter(MainActivity.this, scrlist);
                rr_tv2.setAdapter(scradapter);
                scradapter.setSelectItem(0);
                scradapter.notifyDataSetChanged();
                rradapter.setSelectItem(0);
                rradapter.notifyDataSetChanged();
                hidell();
                select = 0;
                selsource = 0;
                mhandler.sendEmptyMessage(8);
                mhandler.sendEmptyMessageDelayed(9, 10000);
            }
        });

        ll_tv2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String w = customaddr + "favor.txt";  //收藏文件

                    Toast toast;
                    if (checkStringInFile(w, listtv.get(position).getTvname() + "," + listtv.get(position).getAddr().trim())) {
                        toast = Toast.makeText(MainActivity.this, "已经收藏", Toast.LENGTH_SHORT);
                    } else {
                        writehis(w, listtv.get(position).getTvname() + "," + listtv.get(position).getAddr().trim());
                        toast = Toast.makeText(MainActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                    }
                    toast.show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }

        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (typeid >= 0 && typeid <= 6) {
                // 模拟点击频道
                String jsCode = String.format("document.querySelectorAll('.channel-list li')[%d].click()", typeid);
                view.evaluateJavascript(jsCode, null);
            }
            if (typeid >= 10 && typeid <= 17) {
                String jsCode = String.format("document.querySelectorAll('.item-wp')[%d].click()", typeid - 10);
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 500);
            }
            if (typeid >= 20 && typeid <= 28) {
                String jsCode = String.format("document.querySelectorAll('.tv-column-title')[%d].click()", typeid - 20);
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 500);
            }
            if (typeid >= 30 && typeid <= 38) {
                String jsCode = String.format("document.querySelectorAll('.pindao-lmlist-item')[%d].click()", typeid - 30);
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 500);
            }
            if (typeid >= 40 && typeid < 50) {
                String jsCode = String.format("document.querySelectorAll('.item')[%d].click()", typeid - 40);
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 500);
            }
            if (typeid >= 50 && typeid < 60) {
                String jsCode = String.format("document.querySelector('li[data-num=\"%s\"]').click()", (typeid - 50) + "");
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 500);
            }
            if (typeid >= 60 && typeid < 80) {
                String jsCode = String.format("document.querySelectorAll('.collapse-item')[%s].querySelector('.c-label').click()", (typeid - 60) + "");
                mhandler.postDelayed(() -> {
                    view.evaluateJavascript(jsCode, null);
                }, 800);
            }
            if (typeid == -1) {
                webflag = true;
            } else {
                mhandler.postDelayed(() -> {
                    webflag = true;
                }, 1000);

            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(TAG, "onReceivedError: " + error.getDescription());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                if ((request.getUrl().toString().trim().contains("m3u8") ||
                        request.getUrl().toString().trim().contains("txt?token=") ||
                        request.getUrl().toString().trim().contains("flv-tencent") || request.getUrl().toString().trim().contains(".flv") ||
                        request.getUrl().toString().trim().contains("clappr.php")) || request.getUrl().toString().trim().contains("kugou.com") && request.getUrl().toString().trim().contains("mp4")) {
                    webm3u8url = request.getUrl().toString().trim();
                    if (webflag) {
                        if (webm3u8url.contains("iptv200.com")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) CriOS/125.0.6422.51 Mobile/15E148 Safari/604.1" + "refer=https://345iptv.com/";
                        } else if (webm3u8url.contains("jxtvcn")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36" + "refer=https://www.jxntv.cn/";
                        } else if (webm3u8url.contains("hbtv.com.cn")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36" + "refer=https://news.hbtv.com.cn/";
                        } else if (webm3u8url.contains("itouchtv")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36" + "refer=https://www.gdtv.cn/";
                        } else if (webm3u8url.contains("qiecdn.com")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:122.0) Gecko/20100101 Firefox/122.0" + "refer=https://live.qq.com/";
                        } else if (webm3u8url.contains("ijntv.cn")) {
                            webm3u8url = webm3u8url + "useragent=" + "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:122.0) Gecko/20100101 Firefox/122.0" + "refer=https://www.ijntv.cn/";
                        } else if (webm3u8url.contains("bookmarkmanager.net")) {
                            webm3u8url = webm3u8url.split("url=")[1];
                        } else if (webm3u8url.contains("freemiumiptv.top")) {
                            webm3u8url = webm3u8url.contains("m3u8a") ? webm3u8url : webm3u8url.replace("txt", "m3u8").trim();
                        } else if (webm3u8url.contains("ballbar.net")) {
                            try {
                                if (webm3u8url.contains("freemiumiptv.top")) {
                                    urlcors = webm3u8url.substring(0, webm3u8url.lastIndexOf("http"));
                                }
                                webm3u8url = URLDecoder.decode("http" + webm3u8url.split("http")[webm3u8url.split("http").length - 1], "UTF-8");
                                webm3u8url = webm3u8url.trim().startsWith("https") ? webm3u8url.trim() : webm3u8url.replace("http", "https");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                webm3u8url = URLDecoder.decode("http" + webm3u8url.split("http")[webm3u8url.split("http").length - 1], "UTF-8") + "useragent=" + "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                        if (!webm3u8url.contains("gdp/cntv") && !webm3u8url.contains("get_cdn_leech")) {
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = webm3u8url;
                            mhandler.sendMessage(msg);
                            webflag = false;
                        }
                    }
                }
            }
            return null;
        }
    }

    private boolean webflag = false;
    private boolean gdlzwebflag = true;

    private class MyWebViewClient2 extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            Log.d(TAG, "shouldInterceptRequest: " + request.getUrl().toString().trim());
            if (request.getUrl() != null && request.getUrl().toString().trim().contains("m3u8")) {
                gdlzurl = request.getUrl().toString().trim();
                if (gdlzwebflag) {
                    Message msg = new Message();
                    msg.what = 11;

                    msg.obj = request.getUrl()
                            .toString()
                            .trim()
                            .contains("itouchtv") ? request.getUrl().toString().trim() +
                            "useragent=" + "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0" +
                            "refer=https://www.gdtv.cn/" : request.getUrl().toString().trim() + "useragent=" + "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0";
                    mhandler.sendMessage(msg);
                    gdlzwebflag = false;
                }
            }
            return null;
        }

    }

    private void getdata(String addr) {
        if (addr.startsWith("webady://")) {
            String url = addr.replace("webady://", "").trim();
            if (!(addr.contains("www.gdtv.cn"))) {
                gdlzwebflag = false;
            } else {
                gdlzwebflag = true;
                webflag = false;
            }
            if (url.startsWith("iptv")) {
                if (!iptvhashMap.containsKey(url)) {
                    getdata("https://www.baidu.com/");
                } else {
                    url = iptvhashMap.get(url);
                    webViewgetdata(url);
                }
            } else {
                webViewgetdata(url);
            }
            if (addr.contains("?typeid=")) {
                typeid = Integer.valueOf(addr.substring(addr.indexOf("?typeid=") + 8));
            } else {
                typeid = -1;
            }
        } else {
            webflag = false;
            gdlzwebflag = false;
            webViewgetdata("about:blank");
            Observable.just(!TextUtils.isEmpty(addr) ? addr.trim() : "https://www.baidu.com/").map(new Function<String, String>() {
                @Override
                public String apply(String u) throws Exception {
                    String suffixv = "";
                    if (u.contains("useragent=") & !u.contains("refer=")) {
                        String[] splitstr = u.split("useragent=");
                        u = splitstr[0];
                        suffixv = "useragent=" + splitstr[1];
                    }
                    if (!u.contains("useragent=") & u.contains("refer=")) {
                        String[] splitstr = u.split("refer=");
                        u = splitstr[0];
                        suffixv = "refer=" + splitstr[1];
                    }
                    if (u.contains("useragent=") & u.contains("refer=")) {
                        String[] splitstr = u.split("useragent=");
                        u = splitstr[0];
                        suffixv = "useragent=" + splitstr[1];
                    }
                    if (u.startsWith("ahtv://")) {
                        u = TVPares.ahtv(u);
                    }
                    if (u.startsWith("ahws://")) {
                        u = TVPares.ahws(u);
                    }
                    if (u.startsWith("zjnbtv://")) {
                        u = TVPares.zjnbtv(u);
                    }
                    if (u.startsWith("tptv://")) {
                        u = TVPares.JSTPTV(u);
                    }
                    if (u.startsWith("sctv://")) {
                        u = TVPares.sctv(u);
                    }
                    if (u.startsWith("TelTV://")) {
                        u = TVPares.TelTV(u);
                    }
                    if (u.startsWith("scybtv://")) {
                        u = TVPares.scybtv(u);
                    }

                    if (u.startsWith("gdgztv://")) {
                        u = TVPares.gdgztv(u);
                    }
                    if (u.startsWith("sxyq://")) {
                        u = TVPares.sxyq(u);
                    }
                    if (u.startsWith("sxqs://")) {
                        u = TVPares.sxqs(u);
                    }
                    if (u.startsWith("sxsztv://")) {
                        u = TVPares.sxsztv(u);
                    }
                    if (u.startsWith("sxdttv://")) {
                        u = TVPares.sxdttv(u);
                    }
                    if (u.startsWith("gzgyyd://")) {
                        u = TVPares.gzgyyd(u);
                    }
                    if (u.startsWith("ahhftv://")) {
                        u = TVPares.ahhftv(u);
                    }
                    if (u.startsWith("hatv://")) {
                        u = TVPares.hatv(u);
                    }
                    if (u.startsWith("hadxtv://")) {
                        u = TVPares.hadxtv(u);
                    }
                    if (u.startsWith("jstv://")) {
                        u = TVPares.jstv(u);
                    }
                    if (u.startsWith("jxyx://")) {
                        u = TVPares.jxyx(u);
                    }
                    if (u.startsWith("gdlt://")) {
                        u = u.replace("gdlt://", "").trim();
                        u = TVPares.gdlt(u);

                    }
                    if (u.startsWith("bjyd://")) {
                        u = TVPares.bjyd(u);
                    }
                    if (u.startsWith("mkiptv://")) {
                        u = TVPares.mkiptv(u);
                    }
                    if (u.startsWith("balltv://")) {
                        u = TVPares.SportAddr(u);
                    }
                    if (u.startsWith("xmtv://")) {
                        u = TVPares.xmtv(u);
                    }
                    if (u.startsWith("adytv://")) {
                        u = TVPares.adytv(u);
                    }
                    if (u.startsWith("sdrztv://")) {
                        u = TVPares.sdrztv(u);
                    }
                    if (u.startsWith("m1905://")) {
                        u = TVPares.m1905(u);
                    }
                    if (u.startsWith("aikan://")) {
                        u = TVPares.aikan(u);
                    }
                    if (u.startsWith("mgaikan://")) {
                        u = TVPares.mgaikan(MainActivity.this, u);
                    }
                    if (u.startsWith("mgaikan2://")) {
                        u = TVPares.mgaikan(u);
                    }
                    if (u.startsWith("zjtv://")) {
                        u = TVPares.zjtv(u);
                    }
                    if (u.startsWith("bjtv://")) {
                        u = TVPares.bjtv(u);
                    }
                    if (u.startsWith("cqtv://")) {
                        u = TVPares.cqtv(u);
                    }
                    if (u.startsWith("sztv://")) {
                        u = TVPares.sztv(u);
                    }
                    if (u.startsWith("hebtv://")) {
                        u = TVPares.hebtv(u);
                    }
                    if (u.startsWith("hebsjztv://")) {
                        u = TVPares.hebsjztv(u);
                    }
                    if (u.startsWith("hintv://")) {
                        u = TVPares.hintv(u);
                    }
                    if (u.startsWith("hinhktv://")) {
                        u = TVPares.hinhktv(u);
                    }
                    if (u.startsWith("sntv://")) {
                        u = TVPares.sntv(u);
                    }
                    if (u.startsWith("snxy://")) {
                        u = TVPares.snxy(u);
                    }
                    if (u.startsWith("sxtv2://")) {
                        u = TVPares.sxtv2(u);
                    }
                    if (u.startsWith("webproxy://")) {
                        u = u.replace("webproxy://", "http://").replace("56528d", FetchWebpageTask.proxyHost);
                    }
                    if (u.startsWith("xsjtv://")) {
                        u = TVPares.xsjtv(u);
                    }
                    if (u.startsWith("gdtv://")) {
                        u = TVPares.gdtv(u);
                    }
                    if (u.startsWith("hljqthtv://")) {
                        u = TVPares.hljqthtv(u);
                    }
                    if (u.startsWith("ahwhtv://")) {
                        u = TVPares.ahwhtv(u);
                    }

                    if (u.startsWith("yspcctv://")) {
                        u = TVPares.yspcctv(u);
                    }
                    if (u.startsWith("gdfstv://")) {
                        u = TVPares.gdfstv(u);
                    }
                    if (u.startsWith("gddgtv://")) {
                        u = TVPares.gddgtv(u);
                    }
                    if (u.startsWith("asdxtv://")) {
                        u = TVPares.asdxtv(u);
                    }
                    if (u.startsWith("sporttv://")) {
                        u = TVPares.SportTv(u);
                    }
                    if (u.startsWith("fjxmtv://")) {
                        u = TVPares.fjxmtv(u);
                    }
                    if (u.startsWith("jltv://")) {
                        u = TVPares.jltv(u);
                    }
                    if (u.startsWith("xjtv://")) {
                        u = TVPares.xjtv(u);
                    }
                    if (u.startsWith("xztv://")) {
                        u = TVPares.xztv(u);
                    }
                    if (u.startsWith("nxtv://")) {
                        u = TVPares.nxtv(u);
                    }
                    if (u.startsWith("QTfm://")) {
                        u = TVPares.QTfm(u);
                    }
                    if (u.startsWith("cetv://")) {
                        u = TVPares.cetv(u);
                    }
                    if (u.startsWith("YTFM://")) {
                        u = TVPares.YTFM(u);
                    }
                    if (u.startsWith("gztv://")) {
                        u = TVPares.gztv(u);
                    }

                    if (u.startsWith("yntv://")) {
                        u = TVPares.yntv(u);
                    }
                    if (u.startsWith("xnyntv://")) {
                        u = TVPares.xnyntv(u);
                    }
                    if (u.startsWith("sxtv://")) {
                        u = TVPares.sxtv(u);
                    }
                    if (u.startsWith("cqgd://")) {
                        u = TVPares.cqgd(u);
                    }
                    if (u.startsWith("qietv://")) {
                        u = TVPares.qietv(u);
                    }
                    if (u.startsWith("douyin://")) {
                        u = TVPares.douyin(u);
                    }
                    if (u.startsWith("fjtv://")) {
                        u = TVPares.fjtv(u);
                    }
                    if (u.startsWith("ahbztv://")) {
                        u = TVPares.ahbztv(u);
                    }
                    if (u.startsWith("cctv://")) {
                        u = TVPares.cctv(u);
                    }
                    if (u.startsWith("jscztv://")) {
                        u = TVPares.jscztv(u);
                    }
                    if (u.startsWith("jspztv://")) {
                        u = TVPares.jspztv(u);
                    }
                    if (u.startsWith("huya://")) {
                        u = TVPares.huya(u);
                    }
                    if (u.startsWith("douyu://")) {
                        u = TVPares.douyu(u);
                    }
                    if (u.startsWith("hubtv://")) {
                        u = TVPares.hubtv(u);
                    }
                    if (u.startsWith("hktv://")) {
                        u = TVPares.hktv(u);
                    }
                    if (u.startsWith("hubyctv://")) {
                        u = TVPares.hubyctv(u);
                    }
                    if (u.startsWith("qingkuaitv://")) {

                        u = TVPares.qingkuaitv(u);
                    }
                    if (u.startsWith("yylive://")) {
                        u = TVPares.yylive(u);
                    }
                    if (u.startsWith("hubcjytv://")) {
                        u = TVPares.hubcjytv(u);
                    }
                    if (u.startsWith("sccdtv://")) {
                        u = TVPares.sccdtv(u);
                    }
                    if (u.startsWith("sczytv://")) {
                        u = TVPares.sczytv(u);
                    }
                    if (u.startsWith("ifh://")) {
                        u = TVPares.ifh(u);
                    }
                    if (u.startsWith("hubxytv://")) {
                        u = TVPares.hubxytv(u);
                    }
                    if (u.startsWith("hazztv://")) {
                        u = TVPares.hazztv(u);
                    }
                    if (u.startsWith("hazztv2://")) {
                        u = TVPares.hazztv2(u);
                    }
                    if (u.startsWith("hazzedutv://")) {
                        u = TVPares.hazzedutv(u);
                    }
                    if (u.startsWith("hazktv://")) {
                        u = TVPares.hazktv(u);
                    }
                    if (u.startsWith("gsqytv://")) {
                        u = TVPares.gsqytv(u);
                    }
                    if (u.startsWith("sntc://")) {
                        u = TVPares.sntc(u);
                    }
                    if (u.startsWith("gxgltv://")) {
                        u = TVPares.gxgltv(u);
                    }
                    if (u.startsWith("hanytv://")) {
                        u = TVPares.hanytv(u);
                    }
                    if (u.startsWith("haxxtv://")) {
                        u = TVPares.haxxtv(u);
                    }
                    if (u.startsWith("tidetv://")) {
                        u = TVPares.tidetv(u);
                    }
                    if (u.startsWith("cqyx://")) {
                        u = TVPares.cqyx(u, MainActivity.this);
                    }
                    if (u.startsWith("tvmap://")) {
                        u = tvmap.get(u.replace("tvmap://", "")).trim();
                    }
                    if (u.startsWith("tianmatv://")) {
                        u = TVPares.tianma(u);
                    }
                    if (u.startsWith("nmgcftv://")) {
                        u = TVPares.nmgcftv(u);
                    }
                    if (u.startsWith("qilutv://")) {
                        u = TVPares.qilutv(u);
                    }
                    if (u.startsWith("migu://")) {
                        u = TVPares.migu(u);
                    }

                    if (u.startsWith("sdjntv://")) {
                        u = TVPares.sdjntv(u);
                    }
                    if (u.startsWith("migutv://")) {
                        u = TVPares.migutv(u);
                    }
                    if (u.startsWith("localtv://")) {

                        if (u.contains("HuNanOtv")) {
                            u = u + "&" + otvpy(u.split("&")[1], u.split("&")[2], u.split("&")[3]);
                        } else if (u.contains("migutv")) {
                            u = u + "&" + TvTools.mgrandip() + "&" + TvTools.mgcheck(u.replace("localtv://migutv&", "").trim());
                        } else if (u.contains("mgaikan")) {
                            u = u + "&" + TvTools.mgrandip() + "&" + TvTools.mgcheck(u.replace("localtv://mgaikan&", "").trim());
                        } else if (u.contains("migutytv")) {
                            u = u + "&" + TvTools.mgrandip();
                        } else if (u.contains("mktv")) {
                            u = "localtv://mkiptv&" + TVPares.gettsnumber(u.replace("localtv://mktv&", ""));
                        }
                        u = TVPares.localtv(u);
                    }
                    if (u.startsWith("cctv4k://")) {
                        u = TVPares.cctv4k(u);
                    }
                    if (u.startsWith("migulive://")) {

                        u = TVPares.migulive(u);
                    }
                    if (u.startsWith("dftv://")) {

                        u = TVPares.dftv(u);
                    }
                    if (u.startsWith("gdgdtv://")) {

                        u = TVPares.gdgdtv(u);
                    }
                    if (u.startsWith("gdlztv://")) {

                        u = TVPares.gdlztv(u);
                    }
                    if (u.startsWith("hnldtv://")) {

                        u = TVPares.hnldtv(u);
                    }
                    if (u.startsWith("fjqztv://")) {

                        u = TVPares.fjqztv(u);
                    }
                    if (u.startsWith("AITV://")) {

                        u = TVPares.AITV(u);
                    }
                    if (u.startsWith("shsetv://")) {

                        u = TVPares.shsetv(u);
                    }
                    if (u.startsWith("locationtv://")) {

                        u = TVPares.locationtv(u);
                    }
                    if (u.startsWith("gdlzjd://")) {

                        u = TVPares.gdlzjd(u);
                    }
                    if (u.startsWith("jxnctv://")) {

                        u = TVPares.jxnctv(u);
                    }
                    if (u.startsWith("jxgytv://")) {

                        u = TVPares.jxgytv(u);
                    }
                    if (u.startsWith("jxtv://")) {

                        u = TVPares.jxtv(u);
                    }
                    if (u.startsWith("cctvxw://")) {

                        u = TVPares.cctvxw(u);
                    }
                    if (u.startsWith("bst://")) {

                        u = TVPares.bst(u);
                    }
                    if (u.startsWith("hkifh://")) {

                        u = TVPares.hkifh(u);
                    }
                    if (u.startsWith("halytv://")) {

                        u = TVPares.halytv(u);
                    }
                    if (u.startsWith("flvhuya://")) {

                        u = TVPares.flvhuya(u);
                    }
                    if (u.startsWith("sdiql://")) {

                        u = TVPares.sdiql(u);
                    }
                    if (u.startsWith("jxgydftv://")) {

                        u = TVPares.jxgydftv(u);
                    }
                    if (u.startsWith("astv://")) {

                        u = TVPares.astv(u);
                    }

                    u = (u.contains("useragent=") | u.contains("refer=")) ? u + suffixv : u + suffixv.trim();

                    return u;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull String url) {
                            MainActivity.this.url = url;
                            if (!(TextUtils.isEmpty(url))) {
                                demoVideoView.pause();
                                if (url.contains("useragent=") || url.contains("refer=") || url.contains(".flv") || url.startsWith("rtmp")) {
                                    startplay(url.trim(), 2);
                                } else if (url.contains("nxtv.com")) {
                                    startplay(url.trim(), 1);
                                } else if (url.contains("radio.cn")) {
                                    startplay(url.trim(), 4);
                                } else {
                                    startplay(url.trim(), selcode);

                                }

                                writeConfig("nowplay", url);

                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            SwitchSource(scrlist); //解析失败时换下一个信号源
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //用webview加载网页并从中截取播放地址
    private void webViewgetdata(String m3u8url) {
        this.m3u8url = m3u8url;
        if (m3u8url.contains("www.gdtv.cn")) {
            webView.setWebViewClient(new MyWebViewClient2());
            Message msg = new Message();
            msg.what = 14;
            gdlzweburl = m3u8url;
            //定时重新加载页面
            mhandler.sendMessageDelayed(msg, m3u8url.contains("yangshipin.cn") ? 360000 : 60000);
        } else {
            webView.setWebViewClient(new MyWebViewClient());
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (message.contains("freemiumiptv.top")) {
                    String link = message.substring(message.indexOf("'") + 1, message.indexOf("' ("));
                    try {
                        String decoded = URLDecoder.decode("http" + link.split("http")[link.split("http").length - 1], "UTF-8");
                        String playurl = decoded.trim().startsWith("https") ? decoded.trim() : decoded.replace("http", "https");
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = playurl;
                        mhandler.sendMessage(msg);
                        webflag = false;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.loadUrl("about:blank");
        mhandler.postDelayed(() -> webView.loadUrl(m3u8url), 300);
    }

    private void ll_tvloading(int pos) {
        tvAdapter.setSelectItem(pos);
        tvAdapter.notifyDataSetChanged();
        List<Tv> list3 = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list3 = list2.stream().filter(v -> {
                return contains(v.getNum(), (pos + 1) + "");
            }).collect(Collectors.toList());
        }
        listtv = list3;

        if (pos + 1 == count) {
            String c = customaddr + "history.txt";  //读取历史记录
            List<String> content = readtxt(c);
            int counthis2 = 1;
            if (content.size() > 0) {
                for (String line : content) {
                    if (!(line.indexOf(",") == -1)) {
                        int c2 = line.split(",").length;
                        if (c2 < 2) {
                            continue;
                        }
                        String name = line.split(",")[0];
                        String addr = line.split(",")[1];
                        if (!(TextUtils.isEmpty(name)) && !(TextUtils.isEmpty(addr))) {
                            listtv.add(new Tv(name, addr, 1 + "", String.valueOf(counthis2)));
                            counthis2 = counthis2 + 1;
                        }

                    }
                }
            }
        }
        if (pos + 1 == count2) {
            String c = customaddr + "favor.txt";  //读取收藏
            List<String> content = readtxt(c);
            int counthis2 = 1;
            if (content.size() > 0) {
                for (String line : content) {
                    if (!(line.indexOf(",") == -1)) {
                        int c2 = line.split(",").length;
                        if (c2 < 2) {
                            continue;
                        }
                        String name = line.split(",")[0];
                        String addr = line.split(",")[1];
                        if (!(TextUtils.isEmpty(name)) && !(TextUtils.isEmpty(addr))) {
                            listtv.add(new Tv(name, addr, 1 + "", String.valueOf(counthis2)));
                            counthis2 = counthis2 + 1;
                        }

                    }
                }
            }
        }
        tvAdapter2 = new TvAdapter2(MainActivity.this, listtv);
        ll_tv2.setAdapter(tvAdapter2);
        tvAdapter2.setSelectItem(0);
        tvAdapter2.notifyDataSetChanged();
    }

    private void displayll() {
        ll_tv.setVisibility(View.VISIBLE);
        ll_tv2.setVisibility(View.VISIBLE);
    }

    private int typeid = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (demoVideoView.isSystemFloatMode())
            demoVideoView.quitWindowFloat();
        demoVideoView.release();
        handler.removeCallbacks(runnable);
        timer.cancel();
        mVideoServer.stop();
        webView.clearCache(true);
        // 设置回原始Activity亮度
        if (originalBrightness != -1) {
            setScreenBrightness(originalBrightness);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (pool != null) {
            pool.shutdownNow(); // 关闭线程池
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //悬浮窗模式下, 不暂停视频
        if (demoVideoView.isSystemFloatMode())
            return;
        playFlag = demoVideoView.isPlaying();
        demoVideoView.pause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RW && !PermissionUtil.checkGrant(grantResults))
            jumpToSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (playFlag)
            demoVideoView.play();

        handler.removeCallbacks(runnable);
        if (position > 0) {
            demoVideoView.seekTo(position);
            position = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //悬浮窗模式下, 不销毁视频
        if (demoVideoView.isSystemFloatMode())
            return;
        handler.postDelayed(runnable, 15000);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private static final int HIDEYRR = 3;
    private static final int HIDELL = 2;

    private void hidell() {
        ll_tv.setVisibility(View.INVISIBLE);
        ll_tv2.setVisibility(View.INVISIBLE);
    }

    private void displayrr() {
        rr_tv.setVisibility(View.VISIBLE);
        rr_tv2.setVisibility(View.VISIBLE);
    }

    private void hideyrr() {
        rr_tv.setVisibility(View.INVISIBLE);
        rr_tv2.setVisibility(View.INVISIBLE);
    }

    private void showInfo(int i) {
        mhandler.sendEmptyMessageDelayed(4, i);
    }

    List<String> listCustom = new ArrayList<>();
    List<String> listCustomtemp = new ArrayList<>();
    String customaddr = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HDTV" + File.separator;

    private void ReadCustom() {
        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HDTV" + File.separator + "udp");
        if (!folderPath.exists() && !folderPath.isDirectory()) {
            folderPath.mkdirs();
        } else {
            File[] fp = folderPath.listFiles();
            addfile(fp);
        }
        File file = new File(customaddr);
        if (file.isDirectory() && file.exists()) {
            CreateFile(customaddr + "history.txt");
            CreateFile(customaddr + "favor.txt");
            File[] files = file.listFiles();
            addfile(files);
            listCustom.remove("history");
            listCustom.remove("favor");
        }

    }

    private void addfile(File[] files) {
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.toString().toLowerCase().endsWith(".txt")) {
                    String filename = f.getName().split("\\.")[0];
                    if (filename.length() >= 2) {
                        Collator myCollator = Collator.getInstance(Locale.CHINA);
                        Collections.sort(listCustomtemp, (s1, s2) -> {
                            int val = myCollator.compare(s1.substring(0, 2), s2.substring(0, 2));
                            if (val == 0) {
                                int n1 = extractnumber(s1);
                                int n2 = extractnumber(s2);
                                val = n1 - n2;
                            }
                            return val;
                        });

                        listCustomtemp.add(f.getName().substring(0, f.getName().lastIndexOf(".")));
                        Collections.sort(listCustomtemp, (s1, s2) -> {
                            int val = myCollator.compare(s1.substring(0, 2), s2.substring(0, 2));
                            if (val == 0) {
                                int n1 = extractnumber(s1);
                                int n2 = extractnumber(s2);
                                val = n1 - n2;
                            }
                            return val;

                        });
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            listCustom = listCustomtemp.stream().map(s -> s.split("&")[0]).collect(Collectors.toList());
                        }
                    }

                }
            }

        }
    }

    private void CreateFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //取字符串中最后一组数字，没有数字时返回0
    private static Integer extractnumber(String in) {
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(in);

        String s = "0";
        while (matcher.find()) {
            s = matcher.group(1);
        }
        return Integer.parseInt(s);
    }


    float rate = 1.0F;

    public void 系统硬解(View view) {
        play(url, AndroidMedia.class);
        setTitle("系统硬解");
    }

    public void ijk_exo解码(View view) {
        play(url, IjkExoMedia.class);
        setTitle("ijk_exo解码");
    }

    public void exo解码(View view) {
        play(url, ExoMedia.class);
        setTitle("exo解码");
    }

    public void ijk_ffmepg解码(View view) {
        play(url, IjkMedia.class);
        setTitle("ijk_ffmepg解码");
    }



    public void 倍速(View view) {
        rate += 0.25;
        if (rate > 2) {
            rate = 0.25F;
        }
        boolean support = demoVideoView.setSpeed(rate);
        if (!support) {
            Toast.makeText(this, "该解码器不支持", Toast.LENGTH_SHORT).show();
            rate = 1;
        }
        ((Button) view).setText("倍速 X" + rate);
    }




    int mode;

    public void 缩放模式(View view) {
        demoVideoView.setAspectRatio(++mode > 5 ? (mode = 0) : mode);
        ((Button) view).setText(arr[mode]);
    }


    public void 静音(View view) {
        mute = !mute;
        demoVideoView.setMute(mute);
        ((Button) view).setText(mute ? "静音 ON" : "静音 OFF");
    }


    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (demoVideoView.getCurrentState() != 5)
                position = demoVideoView.getPosition();
            demoVideoView.release();
        }
    };

    /**
     * 设置全屏亮度
     */
    private void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * 保存原始Activity亮度
     */
    private void saveOriginalBrightness() {
        originalBrightness = (int) getWindow().getAttributes().screenBrightness;
    }

    private void startplay(String url, int code) {
        Class<? extends BaseMedia> media = null;
        if (!(TextUtils.isEmpty(url))) {
            switch (code) {
                case 1:
                    media = AndroidMedia.class;
                    play(url, media);
                    break;
                case 2:
                case 3:
                    play(url, IjkMedia.class);
                    break;
                case 4:
                    media = IjkExoMedia.class;
                    play(url, media);
                    break;
                case 5:
                    media = ExoMedia.class;
                    play(url, media);
                    break;
            }
        }

    }

    Class<? extends BaseMedia> decodeMedia;

    private void writeConfig(String key, String value) {
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void writeConfig(String key, int value) {

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private String readConfig(String key) {

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getString(key, m3u8);
    }

    private int readConfig(String key, int pos) {

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /*判断录入的添加的是否是网址的合法性
* */
    public static boolean isValid(String url) {
        Pattern pattern = Pattern.compile(URL_REGEX);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    private String stripHtml(String content) {
        content = content.replaceAll("<p .*?>", "\r\n");
        content = content.replaceAll("<br\\s*/?>", "\r\n");
        content = content.replaceAll("\\<.*?>", "");
        content = content.replaceAll(" ", "");
        return content;
    }


    public void checkDateAndExit(LocalDate dateToCompare) {
        LocalDate currentDate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentDate = LocalDate.now();

        }
        if (currentDate.equals(dateToCompare)) {
            Toast.makeText(this, "软件完全免费,请下载最新版本!", Toast.LENGTH_LONG).show();

            System.exit(0);
        }
    }


    /*网络自定义的回调
     * */
    public void WebUrl() {
        final EditText editText = new EditText(this);
        editText.setHint("这里输入自定义网址");
        int padding = dpToPx(16);
        editText.setPadding(padding, padding, padding, padding);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setBackgroundResource(R.drawable.edit_focus);
            } else {
                editText.setBackgroundResource(R.drawable.edit_normal);
            }
        });


        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);

        inputDialog.setView(editText).setTitle("请输入正确的网络自定义地址\n例如:http://www.123.com/tvlive.txt...").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String comein = editText.getText().toString().trim();
                        if (!comein.startsWith("http")) {
                            comein = "http://" + comein;
                        }
                        if (isValid(comein)) {
                            new NetGetWebData()
                                    .readFromNetwork(comein, "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0", null)
                                    .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onNext(String result) {
                                            // 去除html标签后保存为网络自定义文件
                                            String pare = stripHtml(result);
                                            UUID uuid = UUID.randomUUID();
                                            String realUuid = uuid.toString().substring(uuid.toString().length() - 4);
                                            try {
                                                writetxt(realUuid, pare);

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(MainActivity.this, "网络自定义成功,重启app加载网络频道", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // 处理错误
                                            Toast.makeText(MainActivity.this, "输入的网络地址无效,请重新输入!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }
                                    });
                        } else {

                            Toast.makeText(MainActivity.this, "输入的网络地址无效,请重新输入!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.drawable.neticon).create().show();
    }

    private int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }


    private void writetxt(String number, String text) throws IOException {
        File directory = new File(customaddr);
        File file = new File(directory, "网络" + number + ".txt") ;
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(text);
        writer.close();
    }

    //把新记录写到文件第一行，超过100行时去掉最后一行
    private void writehis(String c, String content) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(
                    c));

            String line = null;
            StringBuilder builder = new StringBuilder();

            while ((line = reader.readLine()) != null) {

                builder.append(line);

                builder.append("\n");

            }

            reader.close();
            String[] lines = builder.toString().split("\n");

            builder.insert(0, content + "\n");
            builder.delete(builder.length() - 1, builder.length());

            if (lines.length >= 100) {
                int pos = builder.lastIndexOf("\n");
                if (pos != -1) {
                    builder.delete(pos, builder.length());
                }
            }

            //写入文件
            BufferedWriter output = new BufferedWriter(new FileWriter(c));
            output.write(builder.toString());
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private boolean checkStringInFile(String filePath, String targetString) throws IOException {
        FileReader fileReader = new FileReader(filePath);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (line.contains(targetString)) {
                bufferedReader.close();
                return true;
            }
        }
        bufferedReader.close();
        return false;
    }

    //过滤掉不需要的频道名
    public static boolean isContains(String rn) {
        if (rn == null || rn.isEmpty()) {
            return false;
        }
        String[] rgnoip = {"RTHK33", "RTHK34", "RTHK35", "HKS", "無線事件", "耀才財經",
                "播放失敗", "澳門", "EF通運", "國會頻道", "新唐人", "視聽鎖", "澳視", "蓮花", "中天新聞2", "大愛一台", "DaAi2", "三立iNEWS", "三立LIVE"};
        for (String s : rgnoip) {
            if (rn.contains(s)) {
                return false;
            }
        }
        return true;
    }

    public static void getudptvlist() {
        String[] ss = {"山西", "陕西", "福建", "湖南", "湖北", "海南", "北京", "辽宁", "河南", "河北",
                "四川", "上海", "安徽", "广东", "广西", "江西", "江苏", "浙江", "山东", "重庆", "内蒙古", "天津"
        };
        ExecutorService executor = Executors.newFixedThreadPool(5);
        for (String s : ss) {
            if (s != null) {
                executor.submit(() -> {
                    try {
                        gettv(URLEncoder.encode(s, "UTF-8"));
                    } catch (Exception e) {
                    }
                });
            }
        }
        executor.shutdown();

    }

    private static void encodeAndProcess(String[] names, int start, int end) {
        for (; start < end; start++) {
            try {
                gettv(URLEncoder.encode(names[start], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void getwebdata(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始

                    }

                    @Override
                    public void onNext(String result) {
                        // 在这里处理网络数据，可以更新UI组件
                        List<String> resultList = new ArrayList<>();
                        List<String> contentList = new ArrayList<>();
                        List<String> tempList = new ArrayList<>();
                        List<String> contentList2 = new ArrayList<>();
                        String[] lines = result.split("matcha");
                        for (String task : lines) {
                            contentList.clear();
                            tempList.clear();
                            Pattern p = Pattern.compile("strong>(.*?)</strong>");
                            Matcher m = p.matcher(task);
                            while (m.find()) {
                                contentList.add(m.group(1).trim());
                            }
                            if (contentList.size() > 0) {
                                String title = contentList.toString().replace(", ", "VS").trim();
                                Pattern pi = Pattern.compile("qqlive(\\d{1,3})");
                                Matcher m2 = pi.matcher(task);
                                while (m2.find()) {
                                    tempList.add("webady://http://www.lanqiuzhi.live/tv/qqlive" + m2.group(1) + ".html");
                                }
                                contentList2.add(title + ",".trim() + tempList.toString().replace(", ", "#@"));

                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            resultList = contentList2.stream()
                                    .map(s -> s.replace("[", "").replace("]", ""))
                                    .filter(s -> s.split(",").length >= 2)
                                    .collect(Collectors.toList());
                        }
                        int index = count;
                        for (String b : resultList) {
                            list2.add(new Tv("A-" + b.split(",")[0], b.split(",")[1], "4", index + ""));
                            index = index + 1;
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getwebdata2(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        // 在这里处理网络数据，可以更新UI组件
                        Document doc = Jsoup.parse(result);
                        Elements links = doc.select("ul[data-role=listview] li a");
                        int index = count;
                        for (Element link : links) {
                            String linkText = link.text();
                            String linkHref = link.attr("href");
                            list2.add(new Tv(linkText,
                                    "webady://https://345iptv.com/" + linkHref + "#@" + "webady://https://m2.iptv807.com/" + linkHref,
                                    "16", index + ""));
                            index = index + 1;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getwebdata3(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:122.0) Gecko/20100101 Firefox/122.0", "http://everydaytv.top/")
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        // 在这里处理网络数据，可以更新UI组件
                        List<String> resultList = new ArrayList<>();
                        Document doc = Jsoup.parse(result);
                        List<String> contentList = new ArrayList<>();
                        Elements elements = doc.select("a.am-btn.am-btn-primary.am-btn-block");

                        boolean startCollecting = false;
                        boolean colrange = true;
                        for (Element element : elements) {
                            String content = element.text();
                            String contenturl = element.absUrl("href");
                            if (content.contains("翡翠台")) {
                                startCollecting = true;
                            }
                            if (content.contains("5頻道")) {
                                colrange = false;
                            }
                            if (startCollecting) {
                                contentList.add(colrange ? content + "," + "webady://" + contenturl + "#@" + "hktv://" + contenturl :
                                        content + "," + "webady://" + contenturl.replace("-0.", "-1.") + "#@" + "hktv://" + contenturl.replace("-0.", "-1."));
                            }
                            if (content.contains("WBTV·無字幕版")) {
                                break;
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            resultList = contentList.stream().filter(s -> isContains(s)).collect(Collectors.toList());
                        }
                        int index = count;
                        for (String b : resultList) {
                            list2.add(new Tv(b.split(",")[0], b.split(",")[1], 16 + "", index + ""));
                            index = index + 1;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void jumpToSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showWifiDialog() {
        MyDialog selfdialog = new MyDialog(MainActivity.this);
        selfdialog.setTitle("WiFi传源");
        selfdialog.setMessage("http://" + Utils.getIPAddress(true) + ":8088");
        selfdialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfdialog.dismiss();
            }
        });
        selfdialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_transfer);
        selfdialog.show();
    }

    private void SwitchSource(List<Tv> list) {
        if (list.size() != 0) {
            if (list.size() == 1 || selsource == list.size() - 1) {
                demoVideoView.pause();
            } else {
                getdata(list.get(++selsource).getAddr());
                scradapter.setSelectItem(selsource);
                scradapter.notifyDataSetChanged();
            }
        }

    }

    public String TAG = "测试中";

    public void getcityString(String url) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        Document doc = Jsoup.parse(result);
                        Elements elements = doc.select("input");
                        StringBuffer buffer = new StringBuffer();
                        for (Element element : elements) {
                            buffer.append(element.attr("name") + "&" + element.attr("value") + "&");
                        }
                        Log.d(TAG, "onNext: " + buffer.toString());
                        MyUtils.saveStringToSharedPreferences(MainActivity.this, "citycode", "cityname", buffer.toString());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getmktv(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        Pattern pi = Pattern.compile("cctv1-(\\d+?)\\.");
                        Matcher m2 = pi.matcher(result);
                        mknumber = m2.find() ? m2.group(1) : "86898";
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void getcitynumber(String url) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        Log.d(TAG, "onNext123: " + result);
                        MyUtils.saveStringToSharedPreferences(MainActivity.this, "citycode", "citykey", result.trim());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getjrnbawebdata(String url, int count) {
        Observable.just(url)
                .map(s -> Jrnba.getlist(s))
                .subscribeOn(Schedulers.io()) // 在IO线程执行任务
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<String> listjrnba) {
                        int index = count;
                        if (listjrnba != null && listjrnba.size() >= 1) {
                            for (String b : listjrnba) {
                                if (!b.trim().endsWith(",")) {
                                    list2.add(new Tv("B-" + b.split(",")[0], b.split(",")[1], "4", index + ""));
                                    index = index + 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getwebdataqmh(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String str) {
                        int index = count;
                        List<String> list = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray();
                        if (!str.isEmpty()) {
                            try {
                                JSONObject jobject = new JSONObject(str);
                                jsonArray = jobject.getJSONObject("data").getJSONArray("list");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            List<String> cids = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String type = null;
                                try {

                                    type = jsonArray.getJSONObject(i).optString("nickName");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 只保留官方和NBA直播的直播间
                                if (type.contains("官方") || type.contains("NBA直播")) {
                                    // 根据编号构造跳转地址
                                    try {

                                        list.add(jsonArray.getJSONObject(i).optString("title").replace(" ", "").replaceAll("\\d", "").replace("🏀", "").replace("NBA", "").replace(":", "") + "," +
                                                "webady://https://qmh50.com/live/room/" + jsonArray.getJSONObject(i).optString("roomId"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                            }

                            if (list.size() >= 1) {
                                for (String b : list) {
                                    if (!b.trim().endsWith(",")) {
                                        list2.add(new Tv("C-" + b.split(",")[0], b.split(",")[1], "4", index + ""));
                                        index = index + 1;
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void getwebdata789(String url, int count) {
        new NetGetWebData()
                .readFromNetwork(url, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36", null)
                .subscribeOn(Schedulers.io()) // 在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 请求开始
                    }

                    @Override
                    public void onNext(String result) {
                        int count = 0;
                        if (result.indexOf("搜索") < 0 || result.indexOf("end") - 20 < result.indexOf("搜索") + 8) {
                            return; //页面中没有频道列表
                        }
                        String[] lines = result.substring(result.indexOf("搜索") + 8, result.indexOf("end") - 20).split("</li><li>");
                        for (String task : lines) {
                            count = count + 1;
                            if (task.contains("token=")) {
                                task = task.replace("\" data-ajax=\"false\">", ",");
                                task = task.replace("</a>", "");
                                task = task.replace("<a href=\"", "https://345iptv.com/");
                                iptvhashMap.put("iptv" + count, task.split(",")[0]);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private HashMap<String, String> iptvhashMap = new HashMap<String, String>();

    private static void gettv(String url) {
        RxWebPageFetcher rxWebPageFetcher = new RxWebPageFetcher();
        rxWebPageFetcher.fetchWebPage(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        result.forEach((key, value) -> RxWebPageFetcher.writeListToFile(value, key + ".txt"));

                    }

                }, error -> {
                    Log.e("Error", error.getMessage());
                });
    }

    public void deleteFiles(String folderPath) {
        File file = new File(folderPath);
        showAlertDialog(file, MainActivity.this);

    }


    private static void showAlertDialog(File file, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("尊敬的用户").setIcon(R.drawable.alert).setMessage("你真的要删除所有的自定义文件吗？").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (File f : files) {
                                if (f.isFile()) {
                                    if (f.getName().startsWith("history") | f.getName().startsWith("favor")) {
                                        continue;
                                    }
                                    f.delete();
                                }
                            }
                        }
                        Toast.makeText(context, "所有自定义文件已删除", Toast.LENGTH_SHORT).show();

                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    public String otvpy(String tvid, String tvtype, String tvname) {
        SharedPreferences prefs = getSharedPreferences("otv", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String tp = null;
        if (tvtype.contains("live")) {
            tp = "live" + tvid;
        } else {
            tp = "vod" + tvid;
        }
        String ourl = prefs.getString(tp, "abc");
        if (ourl.equals("abc") || !(VideoServer.isWebsiteAccessible(VideoServer.OtvTs(tvtype, tvid, tvname, ourl)))) {
            for (int i = 0; i < 6; i++) {
                if (VideoServer.isWebsiteAccessible(VideoServer.OtvTs(tvtype, tvid, tvname, String.valueOf(i)))) {
                    ourl = String.valueOf(i);
                    editor.putString(tp, ourl);
                    editor.commit();
                    return ourl;
                }
            }
        } else {
            return ourl;
        }
        return ourl;
    }

}
