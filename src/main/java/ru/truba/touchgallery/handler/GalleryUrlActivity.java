/*
 * Shows a swipeable, zoomable pager of images given by URL in the launching intent, with a page
 * counter, rotate buttons and a save button. onCreate reads the URL array, the start position and
 * an optional local bitmap path from the extras. It builds the pager adapter and opens the pager
 * at that position, and a PageCounterListener updates the counter as pages change. Rotating and
 * saving work on the bitmap shown in the pager's current view, and saving writes into the public
 * Download folder.
 */
package ru.truba.touchgallery.handler;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.R;
import com.loopj.android.image.WebImageCache;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.GalleryPagerAdapter;

/**
 * View pager gallery
 */

public class GalleryUrlActivity extends Activity implements OnClickListener{

	TextView pageCounter;

	private GalleryViewPager viewPager;

	private GalleryPagerAdapter pagerAdapter;

	/**
	 * Fixed once when the class loads, from the external storage root at that time.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/Download";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		bindViews();

		Bundle bundle = getIntent().getExtras();
		String[] urls = bundle.getStringArray("urls");
		int index = bundle.getInt("position");
		// The extras must carry the URL array; position is a zero-based index, so position 2 of 7
		// URLs shows 3/7.
		int pageCount = urls.length;

		pageCounter.setText(String.valueOf(index + 1) + "/" + pageCount);

		ArrayList<String> urlsList = new ArrayList<String>();
		Collections.addAll(urlsList, urls);

		pagerAdapter = new GalleryPagerAdapter(this, urlsList);
		String initialPath = bundle.getString("current_bitmap_path");
		//如果图片在本地有缓存，就用缓存的图片作为默认显示,加快显示速度
		Bitmap b = BitmapFactory.decodeFile(initialPath);
		if(b != null){
			pagerAdapter.setInitialBitmap(b, index);
		}
		pagerAdapter.setPageChangeListener(new PageCounterListener(this,pageCount));

		/* Setup ViewPager */
		viewPager = findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole app process once this activity is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void bindViews() {
		/* back button content */

		findViewById(R.id.back).setOnClickListener(this);

		pageCounter = findViewById(R.id.pageCounter);

		findViewById(R.id.rotateRight).setOnClickListener(this);
		findViewById(R.id.rotateLeft).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.back) {
			finish();
		} else if(viewId == R.id.rotateRight){
			ImageViewTouch view = viewPager.currentView;
			if(view != null && view.getDrawable() instanceof FastBitmapDrawable){
				Bitmap oldBitmap = ((FastBitmapDrawable) view.getDrawable()).getBitmap();
				int bWidth = oldBitmap.getWidth();
				int bHeight = oldBitmap.getHeight();
				Matrix m = new Matrix();
				m.postRotate(90);
				// createBitmap returns a new bitmap turned 90 degrees clockwise, so a 400x300
				// image becomes 300x400, and the view then shows the new one.
				Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, bWidth, bHeight, m, false);
				view.setImageBitmap(newbm);
			}
		} else if(viewId == R.id.rotateLeft) {
			ImageViewTouch view = viewPager.currentView;
			if(view != null && view.getDrawable() instanceof FastBitmapDrawable){
				Bitmap oldBitmap = ((FastBitmapDrawable) view.getDrawable()).getBitmap();
				int bWidth = oldBitmap.getWidth();
				int bHeight = oldBitmap.getHeight();
				Matrix m = new Matrix();
				m.postRotate(-90);
				Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, bWidth, bHeight, m, false);
				view.setImageBitmap(newbm);
			}
		} else if(viewId == R.id.save){
			ImageViewTouch iv = viewPager.currentView;
			if(iv != null && iv.getDrawable() != null&& iv.getDrawable() instanceof FastBitmapDrawable ){
				boolean bo = false;
				Bitmap cBitmap = ((FastBitmapDrawable) iv.getDrawable()).getBitmap();
				// The view's tag is expected to hold its image URL, which keys the web image cache
				// and names the saved file.
				String url = (String)iv.getTag();
				String tagetFileName;
				// A GIF is copied byte for byte from the disk cache, because a decoded bitmap
				// holds a single frame. Other images are re-encoded as PNG from the bitmap on
				// screen.
				if(url.endsWith(".gif")){
					tagetFileName = WebImageCache.getCacheKey(url);
					bo =  copyFile(WebImageCache.diskCachePath + tagetFileName, downloadDir + "/"+tagetFileName+".gif");
					tagetFileName += ".gif";
				}else {
					tagetFileName = WebImageCache.getCacheKey(url)+".png";
					bo =  saveBitmap(downloadDir, tagetFileName, cBitmap);
				}
				// No message appears when saving fails.
				if(bo){
					Toast.makeText(this, "成功保存:"+downloadDir+"/"+tagetFileName, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private boolean saveBitmap(final String filePath,final String fileName,final Bitmap finalBitmap){
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try{
			File dir = new File(filePath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			File file = new File(filePath, fileName);
			// An existing file of that name counts as saved and is left untouched.
			if (file.exists()) {
				return true;
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos, 2*1024);
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		}catch(Throwable e){
			e.printStackTrace();
			return false;
		}finally{
			if(bos != null){
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 复制文件
	 */
	private boolean copyFile(String srcFileName, String targetFileName) {
		boolean bo = false;
		File sfile = new File(srcFileName);
		File targetFile = new File(targetFileName);
		try {
			// Errors from the copy, such as a missing cache file, are swallowed and reported only
			// as false.
			bo = copyFile(sfile, targetFile);
		} catch (Exception e) {
		}
		return bo;
	}


	/**
	 * 复制文件
	 */
	public static boolean copyFile(File src, File target) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(src));
			// A missing target gets its parent folders created first; an existing target is
			// truncated and overwritten by the stream below.
			if (!target.exists()) {
				target.getParentFile().mkdirs();
				target.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(target));
			byte[] buf = new byte[1024 * 5];
			// Copies in 5 KB chunks until read reports end of stream with -1.
			while (true) {
				int count = bis.read(buf);
				if (count == -1) {
					break;
				}
				bos.write(buf, 0, count);
			}
			bos.flush();
			return true;
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}
}
