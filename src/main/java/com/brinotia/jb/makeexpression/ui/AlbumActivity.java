/*
 * Shows the device's JPEG and PNG images in a four-column grid grouped by folder. From the
 * selection it either opens the expression editor for one image or crops and uploads several. Once
 * storage permission is held, a pool thread scans the media store into fresh folder collections,
 * publishes them and asks the presenter for hot emotions; showHot then fills the adapter with the
 * all-images folder. The title arrow toggles a folder popup whose choice calls update. An upload
 * runs one pool task per selected image, and a lock-guarded countdown shared by those tasks
 * decides when the last one has finished and the result screen opens.
 */
package com.brinotia.jb.makeexpression.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.PhotoAlbumAdapter;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.model.bean.FolderBean;
import com.brinotia.jb.makeexpression.model.bean.MediaBean;
import com.brinotia.jb.makeexpression.model.response.UploadTemplateResponse;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.AlbumContract;
import com.brinotia.jb.makeexpression.presenter.AlbumPresenter;
import com.brinotia.jb.makeexpression.ui.widget.PhotoAlbumActioinBar;
import com.brinotia.jb.makeexpression.util.MediaUtil;

import common.support.location.LocationHelper;
import common.support.location.LocationListener;
import common.support.location.bean.Location;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;
import common.support.utils.pools.ThreadPoolProxyFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 主要是用来读取本地多媒体资源
 */

@Route(path = "/expression/emotion/album")
public class AlbumActivity extends AppCompatActivity implements AlbumContract.View {
  private static final Logger logger = Logger.getLogger("AlbumActivity");
  public static final String ALL_IMAGE_PATH = "";//代表所有图片的一个标记
  public static final int MAX_AMOUNT = 10;

  /**
   * Request codes that onRequestPermissionsResult uses to tell the storage request from the
   * location request.
   */
  private static final int PERMISSION_STORAGE = 300;
  private static final int REQUEST_LOCATION = 301;

  /**
   * Display order of folder keys: the all-images key first, then each folder in the order its
   * newest image appears. getAllPhoto replaces both collections wholesale rather than editing
   * them, and volatile makes the new references visible to the UI thread.
   */
  public volatile List<String> folderPath = new ArrayList<>();   // 文件夹名称和其中图片的集合
  /**
   * Maps a folder key to its folder; keys are the all-images marker or a parent directory's
   * absolute path, with "/" for files that have no parent.
   */
  public volatile Map<String, FolderBean> folderMap = new HashMap<>();

  private PhotoAlbumActioinBar topbar;
  private RecyclerView recyclerView;
  private PhotoAlbumAdapter photoAlbumAdapter;
  private GridLayoutManager gridLayoutManager;
  private View loading;
  private ObjectAnimator animator;

  private AlbumPopupWindow popupWindow;
  private LocationHelper locationHelper;
  private Location lastLocation;

  private AlbumPresenter presenter;
  /**
   * Guards consume and success, which upload tasks and their callbacks update concurrently.
   */
  private final Object lock = new Object();
  /**
   * Uploads still outstanding in the current batch; the batch is done when this falls to zero.
   */
  private int consume = 0;
  /**
   * Uploads that succeeded in the current batch, reported in the final toast.
   */
  private int success = 0;
  /**
   * Set when a batch starts, so repeated location callbacks or clicks don't start a second batch;
   * onResume clears it.
   */
  private boolean handle = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_photo_album);
    presenter = new AlbumPresenter(this);

    // This is -1 when the launching intent carries no fromInt; it is passed on to the adapter, the
    // capture screen and the editor.
    final int fromInt = getIntent().getIntExtra("fromInt", -1);

    topbar = (PhotoAlbumActioinBar) findViewById(R.id.topbar);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    loading = findViewById(R.id.loading);

    //界面初始化
    if (recyclerView.getAdapter() == null) {
      // The adapter and layout manager are created only when the view has none yet; later code
      // uses these fields directly.
      photoAlbumAdapter = new PhotoAlbumAdapter();
      recyclerView.setAdapter(photoAlbumAdapter);//定义recyclerViewList列表布局的适配器
    }
    photoAlbumAdapter.setFrom(fromInt);
    //定义item的onClick函数的实现

    photoAlbumAdapter.setOnItemClickListener(new PhotoAlbumAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        //点击列表实现的方法
        if (position == -1) {
          // Position -1 stands for the capture entry rather than an image, so it opens
          // CaptureActivity with the same fromInt; other positions only count the click.
          Intent intent = new Intent(AlbumActivity.this, CaptureActivity.class);
          intent.putExtra("fromInt", fromInt);
          startActivity(intent);
          CountUtil.doClick(27, 978);
          MonitorHelper.showCaptureActivity(1);
        } else {
          CountUtil.doClick(27, 979);
        }
      }
    });


    if (recyclerView.getLayoutManager() == null) {
      // Four spans per row; showHot later makes hot rows take all four.
      gridLayoutManager = new GridLayoutManager(this, 4);
      recyclerView.setLayoutManager(gridLayoutManager);
    }
    recyclerView.addItemDecoration(new PhotoAlbumDecoration());//设置Item的边间距的扩展

    topbar.setOnBackClickListener(new View.OnClickListener() { // 返回上一个Activity
      @Override
      public void onClick(View v) {
        onBackPressed();
        CountUtil.doClick(27, 977);
      }
    });
    topbar.setOnTitleClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow == null) {
          // Created lazily on the first title click and sized to the grid, so it covers the image
          // area.
          popupWindow = new AlbumPopupWindow(AlbumActivity.this, recyclerView.getWidth(), recyclerView.getHeight());
          popupWindow.setOnItemClickListener(new AlbumPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, FolderBean bean) {
              // Choosing a folder drops the old selection and shows that folder's images. It also
              // turns the arrow back unless it is already turning.
              photoAlbumAdapter.clearSelectIndex();
              popupWindow.dismiss();
              update(bean.getPath());
              if (!animator.isRunning()) {
                startAnimator();
              }
            }
          });
        }
        // Clicks are ignored while the arrow turns, so the popup state and the arrow angle stay in
        // step.
        if (animator.isRunning()) return;
        //这里做下简单的判断,rotation 是根据角度 0与 180
        //startAnimator 返回旋转前的角度,每次旋转180
        boolean isDown = Math.round(startAnimator()) / 180 % 2 == 0;
        // The angle before the turn decides the action. At 0, 0/180 = 0 is even, so the popup
        // opens; at 180 the result is 1, odd, so it closes; at 360 it opens again.
        if (isDown) {
          popupWindow.showAsDropDown(topbar);
          // The list is set on every opening, so it reflects the latest scan.
          popupWindow.setData(getFolderList());
        } else {
          popupWindow.dismiss();
        }
        CountUtil.doClick(27, 981);
      }
    });
    topbar.setOnNextClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!photoAlbumAdapter.isSelected()) {
          ToastUtils.showToast(AlbumActivity.this, "请选择一张制作图片");
          return;
        }
        List<MediaBean> data = photoAlbumAdapter.getSelectData();
        // Only a single selection opens ExpressionMakeActivity. More are uploaded after the location
        // permission check, and multi = 1 is reported with the count.
        int multi = 0;
        if (data.size() == 1) {
          MediaBean bean = data.get(0);
          Intent intent = new Intent(getApplicationContext(), ExpressionMakeActivity.class);
          // For a single pick, the image path goes to the editor as a Uri, together with this
          // class name and fromInt.
          intent.putExtra("imageFile", Uri.parse(bean.path));//传递图片路径参数
          intent.putExtra("from", AlbumActivity.class.getName());
          intent.putExtra("fromInt", fromInt);
          startActivity(intent);//新开一个activity,绘制表情
        } else {
          logger.info("upload image");
          multi = 1;
          checkPositionPermission();
        }
        MonitorHelper.clickAlbumNext(multi, data.size());
      }
    });

    initAnimator();

    // Scanning waits for storage permission; when it is missing, the request result in
    // onRequestPermissionsResult either starts the scan or closes the screen.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      getAllPhotoInfo();
    } else {
      ActivityCompat.requestPermissions(
          this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          PERMISSION_STORAGE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clearing the flag lets a new batch run after returning from the result screen; the old
    // selection is dropped as well.
    handle = false;
    if (photoAlbumAdapter != null) {
      //清空之前的选择
      photoAlbumAdapter.clearSelectIndex();
    }
  }

  //region    一键上传部分
  private void checkPositionPermission() {
    // Collects only the location permissions not yet granted and requests them together; with both
    // already granted it goes straight to registLocationListener.
    List<String> permissions = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    if (permissions.size() > 0) {
      String[] array = new String[permissions.size()];
      permissions.toArray(array);
      ActivityCompat.requestPermissions(this, array, REQUEST_LOCATION);
    } else {
      registLocationListener();
    }
  }

  private void registLocationListener() {
    // With a previous location known, a new LocationHelper restarts location updates and the
    // upload runs on the first callback. With none, uploading begins at once and lastLocation
    // stays null, so no lat/lon is sent.
    if (lastLocation != null) {
      locationHelper = new LocationHelper(this);
      locationHelper.setLocationListener(new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          logger.info(String.format("location = %s", location));
          // A null location leaves the old one in place and keeps updates running. The upload
          // still runs, and the handle flag stops later callbacks from starting another batch.
          if (location != null) {
            lastLocation = location;
            locationHelper.stopLocation();
          }
          handleOneKeyUpload();
        }
      });
      locationHelper.stopLocation();
      locationHelper.startLocation();
    } else {
      handleOneKeyUpload();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // locationHelper exists only after a location run has begun, hence the null checks here and in
    // onDestroy.
    if (locationHelper != null) {
      locationHelper.stopLocation();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (locationHelper != null) {
      locationHelper.release();
    }
  }

  private void handleOneKeyUpload() {
    // The flag is set before the empty check, so an empty selection also blocks further batches
    // until onResume.
    if (handle) return;
    handle = true;
    List<MediaBean> data = photoAlbumAdapter.getSelectData();
    if (data.size() == 0) return;
    // The countdown starts at the number of images; each task reports to handleUploadResponse
    // either on a decode failure or through the network listener.
    consume = data.size();
    success = 0;
    loading.setVisibility(View.VISIBLE);
    for (final MediaBean item : data) {
      ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit(new Runnable() {
        @Override
        public void run() {
          BitmapFactory.Options options = new BitmapFactory.Options();
          // This first pass reads only the dimensions, without allocating pixels.
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(item.path, options);
          int height = options.outHeight;
          int width = options.outWidth;
          options.inJustDecodeBounds = false;
          // This test is the same as height > width. The shorter side becomes inDensity, so
          // decoding scales by 600/shorter: an image 1200 wide and 1800 high decodes at half size,
          // to 600 by 900.
          if (height * 600 > width * 600) {
            options.inTargetDensity = 600;
            options.inDensity = width;
          } else {
            options.inTargetDensity = 600;
            options.inDensity = height;
          }
          Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
          // An unreadable file counts as a failed upload, so the countdown still reaches zero.
          if (bitmap == null) {
            handleUploadResponse(false);
            return;
          }
          logger.info(String.format("%s,%s", bitmap.getHeight(), bitmap.getWidth()));

          // Crops the centre to a square of the shorter side: for 600 by 900 the offset is top =
          // round(300 * 0.5) = 150 and left = 0.
          int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
          int left, top;
          if (bitmap.getWidth() > bitmap.getHeight()) {
            left = Math.round((bitmap.getWidth() - bitmap.getHeight()) * 0.5f);
            top = 0;
          } else {
            top = Math.round((bitmap.getHeight() - bitmap.getWidth()) * 0.5f);
            left = 0;
          }
          Bitmap targetBitmap = Bitmap.createBitmap(bitmap, left, top, length, length);
          // The square is saved into the expression directory, and that file alone is uploaded.
          String targetPath = MediaUtil.saveTargetImage(targetBitmap, item.path, MediaUtil.getExpressionDirectory(AlbumActivity.this));
          logger.info(String.format("targetPath = %s", targetPath));

          List<File> files = new ArrayList<>();
          files.add(new File(targetPath));
          CQRequestTool.postUserExpressionTemplate(
              AlbumActivity.this,
              "imgFiles",
              files,
              "",
              UploadTemplateResponse.class,
              new NetUtils.OnPostNetDataListener() {
                @Override
                public HashMap<String, Object> onParams(HashMap params) {
                  // The current watermark text is always sent; coordinates are sent only when a
                  // location was obtained.
                  params.put("watermarkTag", WatermarkManager.getInstance().getCurrentWatermark(AlbumActivity.this).getWatermarkText());
                  if (lastLocation != null) {
                    params.put("lat", lastLocation.latitude);
                    params.put("lon", lastLocation.longitude);
                  }
                  return params;
                }

                @Override
                public void onSuccess(Object result) {
                  logger.info("success");
                  handleResponse(true);
                }

                @Override
                public void onFail(int responseCode, String error, Object errorData) {
                  logger.info("failure");
                  handleResponse(false);
                }

                private void handleResponse(boolean isSuccess) {
                  handleUploadResponse(isSuccess);
                }
              });
        }
      });
    }
  }

  private void handleUploadResponse(boolean isSuccess) {
    // consume and success change under the lock and last is read there too, so only the call that
    // brings consume to zero sees last as true. With 3 images of which 2 succeed, consume goes 3,
    // 2, 1, 0 and the toast reports 2.
    boolean last;
    synchronized (lock) {
      consume--;
      if (isSuccess) {
        success++;
      }
      last = consume == 0;
    }
    if (last) {
      // A failed decode calls this on a pool thread, so the finishing UI work is posted to the
      // main looper and runs one second later.
      Handler handler = new Handler(AlbumActivity.this.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          loading.setVisibility(View.GONE);
          // The result screen is opened by an action string, with a new-task flag.
          Intent intent = new Intent("com.brinotia.jb.makeexpression.ui.ExpressionMakeManageActivity");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);

          ToastUtils.showSafeToast(
              AlbumActivity.this,
              String.format("已新增%s张表情，快去试试打字联想发表情吧", success));
        }
      }, 1000);
    }
  }
  //endregion


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //根据权限请求的结果继续或退出
    logger.info(String.format("onRequestPermissionsResult = %s,%s,%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)));
    switch (requestCode) {
      case PERMISSION_STORAGE: {
        // An empty result, as when the request is interrupted, counts as a denial; without storage
        // access the screen closes.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          ToastUtils.showToast(this, "请在系统设置中打开内存读取权限");
          finish();
        } else {
          getAllPhotoInfo();
        }
        //获取相应的写权限,来读取相册的图片
        break;
      }
      case REQUEST_LOCATION: {
        // Only the first result is checked, which is coarse location when that was requested. On
        // denial nothing uploads and the selection stays.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          registLocationListener();
        }
        break;
      }
      default:
        break;
    }
  }

  private float startAnimator() {
    // Turns the arrow 180 degrees from its current angle, so angles keep growing (0, 180, 360,
    // ...), and returns the angle from before the turn.
    float rotation = topbar.getArrowIcon().getRotation();
    animator.setFloatValues(rotation, rotation + 180);
    animator.start();//播放动画
    return rotation;
  }

  private List<FolderBean> getFolderList() {  //按folderPath的顺序返回文件夹列表
    // Follows folderPath order, so the all-images entry comes first.
    List<FolderBean> result = new ArrayList<FolderBean>();
    for (String p : folderPath) {
      result.add(folderMap.get(p));
    }
    return result;
  }

  private void initAnimator() {
    // The start and end values set here are replaced on every startAnimator call; only the target
    // and the 300 ms duration carry over.
    animator = ObjectAnimator.ofFloat(topbar.getArrowIcon(), "rotation", 0f, 180f);
    animator.setDuration(300);
  }

  private void getAllPhotoInfo() {
    // The media store query runs on a pool thread, off the main thread.
    ThreadPoolProxyFactory.getNormalThreadPoolProxy().submit(new Runnable() {
      @Override
      public void run() {
        logger.info("run getAllPhoto");
        getAllPhoto();
      }
    });
  }

  public void getAllPhoto() {
    try {
      // Fresh collections are filled here and published once the scan completes, so a repeated
      // scan rebuilds the folders rather than adding to them.
      List<String> folderPath = new ArrayList<>();
      Map<String, FolderBean> folderMap = new HashMap<>();

      ContentResolver contentResolver = getContentResolver();
      Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      //构造查询字段
      String[] IMAGE_PROJECTION = {
          MediaStore.Images.Media._ID,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.SIZE,
          MediaStore.Images.Media.DISPLAY_NAME,
          MediaStore.Images.Media.ORIENTATION};
      // Only JPEG and PNG rows are returned, newest modified first. Because of this order, the
      // first image met in each folder is its newest one, and it becomes that folder's icon.
      String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
          + MediaStore.Images.Media.MIME_TYPE + "=?";//限定为png与jpeg
      String[] selectionArgs = {"image/jpeg", "image/png"};
      String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
      Cursor mCursor = contentResolver.query(
          imagesUri, IMAGE_PROJECTION, selection, selectionArgs, sortOrder);

      logger.info(String.format("mCursor = %s", mCursor));

      //最新处理数据
      if (mCursor != null) {
        logger.info("mCursor != null");
        try {
        while (mCursor.moveToNext()) {
          String path = mCursor.getString(
              mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
          File file = new File(path);
          // Rows whose file is gone from disk are skipped.
          if (!file.exists()) continue;
          // Integer division truncates: 2,500,000 bytes gives 2441 KB.
          int sizeKb = mCursor.getInt(
              mCursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
          String name = mCursor.getString(
              mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
          int orientation = mCursor.getInt(
              mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

          MediaBean mediaBean = new MediaBean();
          mediaBean.path = path;
          mediaBean.displayName = name;
          mediaBean.orientation = orientation;
          mediaBean.size = sizeKb;

          // The all-images folder is made on the first existing image. With no images, neither it
          // nor any other folder exists, and update shows nothing.
          if (!folderMap.containsKey(ALL_IMAGE_PATH)) {
            FolderBean folderBean = new FolderBean();
            folderBean.setPath(ALL_IMAGE_PATH);
            folderBean.setIconPath(path);
            folderBean.setTitle("全部图片");
            folderMap.put(ALL_IMAGE_PATH, folderBean);
            folderPath.add(ALL_IMAGE_PATH);
          }
          File parent = new File(path).getParentFile();
          String key, title;
          // A path without a parent is grouped under the key "/" with a catch-all title.
          if (parent == null) {
            key = "/";
            title = "其他";
          } else {
            key = parent.getAbsolutePath();
            title = parent.getName();
          }

          if (!folderMap.containsKey(key)) {
            FolderBean folderBean = new FolderBean();
            folderBean.setPath(key);
            folderBean.setIconPath(path);
            folderBean.setTitle(title);
            folderMap.put(key, folderBean);
            folderPath.add(key);
          }

          // Each image goes into both the all-images folder and its own folder.
          FolderBean allFolder = folderMap.get(ALL_IMAGE_PATH);
          FolderBean folder = folderMap.get(key);
          allFolder.add(mediaBean);
          folder.add(mediaBean);
        }
        } finally {
          mCursor.close();
        }
      } else {
        logger.info("mCursor == null");
      }

      for (String i : folderPath) {
        logger.info(String.format("path = %s", i));
      }
      for (String i : folderMap.keySet()) {
        FolderBean folder = folderMap.get(i);
        logger.info(String.format("key = %s, obj size = %s", i, folder.size()));
      }

      // The collections are published only after the full scan, so readers get complete
      // collections rather than ones still being filled.
      this.folderMap = folderMap;
      this.folderPath = folderPath;

      //然后查询热表的数据
      presenter.requestHot();
    } catch (Exception e) {
      // Any exception stops the scan; a toast reports it and the hot list is still requested.
      e.printStackTrace();
      ToastUtils.showSafeToast(this, "读取相册图片失败");
      presenter.requestHot();
    }
  }

  @Override
  public void showHot(List<EmotionBean> data) {
    // A null hot list leaves the span lookup and the hot rows unset; the all-images folder is
    // shown either way.
    if (data != null) {
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          if (recyclerView.getAdapter().getItemViewType(position) == PhotoAlbumAdapter.TYPE_HOT) return 4;
          else return 1;
        }
      });//对于一个GridLayoutManager（表格布局），我们可以自定义某个位置的item所占的单元格空间的大小
      //SpanSizeLookup是一个item所占的单元格的规则，
      //SpanSizeLookup本质上就是一个返回一个item所占单元格个数的标准，每隔item都可以有不同的SpanSize。默认每个item占一个单元格的空间。
      //规则：getSpanSize(index)是一个回调方法，在方法中返回index位置上的item所占的单元格个数
      //SpanSizeLookup本质上是一个int getSpanSize（position）方法，也就是中间变量，
      photoAlbumAdapter.setHotEmotion(data);
    }//向recyclerView中添加对象，以位置做为区分
    update(ALL_IMAGE_PATH);
  }

  //选择完文件夹后，重新选择需要显示的对象
  public void update(String key) {
    // Unknown keys leave the grid unchanged, including the all-images key before any image has
    // been found.
    FolderBean bean = folderMap.get(key);
    if (bean != null) {
      photoAlbumAdapter.setData(bean.getMediaList());
    }
  }
}
