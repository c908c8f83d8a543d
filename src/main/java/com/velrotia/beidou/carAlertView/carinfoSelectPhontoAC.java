/*
 * Keeps one list of LocalMedia that the grid shows and that 完成 returns. onCreate fills it from the
 * "url" extra and wires the grid: the extra last cell opens the system picker, and any other cell
 * asks whether to delete that photo. Picked images come back in onActivityResult, where
 * copyToLocal copies them into app storage and they are appended to the list. A failed copy is
 * skipped with a toast.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.beidou.R;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows the photos of one kind (extra "titlestr": 车辆图片 or 身份证照片), starting from the
 * comma-joined URLs in extra "url"; the user adds pictures from the phone or removes some, and
 * 完成 returns the whole list as LocalMedia under "carPhotoBack" or "shefenPhotoBack" (chosen by
 * the title, since the two callers use opposite request codes). Photos still on the server keep
 * their http path; added ones are copied to local files, whose paths the callers upload.
 */
public class carinfoSelectPhontoAC extends Activity {
    /**
     * Request code of the image picker, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private final ArrayList<LocalMedia> photoList = new ArrayList<>();
    private String titleStr;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).barColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.carinfo_select_photo_activity);
        titleStr = getIntent().getStringExtra("titlestr");
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // Empty and blank entries are dropped, so "a, ,b" yields two photos; a missing extra
            // starts with none.
            for (String path : url.split(",")) {
                if (path.trim().length() > 0) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(path.trim());
                    photoList.add(media);
                }
            }
        }
        TextView navTitle = findViewById(R.id.nav_title);
        ImageButton navBack = findViewById(R.id.nav_back);
        TextView navRight = findViewById(R.id.nav_right);
        navTitle.setText(titleStr);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navRight.setText("完成");
        navRight.setVisibility(View.VISIBLE);
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The title 车辆图片 returns the list under "carPhotoBack", and any other title
                // returns it under "shefenPhotoBack".
                intent.putExtra("车辆图片".equals(titleStr) ? "carPhotoBack" : "shefenPhotoBack", photoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        GridView gridView = findViewById(R.id.photo_grid);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A position equal to the list size is the trailing add cell from PhotoAdapter.
                if (position == photoList.size()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Lets pickers that support it return several images at once.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    try {
                        startActivityForResult(intent, REQUEST_PICK);
                    } catch (android.content.ActivityNotFoundException e) {
                        ToastUtils.show("没有可用的相册");
                    }
                    return;
                }
                new AlertDialog.Builder(carinfoSelectPhontoAC.this)
                        .setTitle("提示")
                        .setMessage("删除这张照片？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by the position captured when the cell was tapped.
                                photoList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled picker and a result without data.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData, while a single pick may come only through
        // getData, so both are read.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            // The timestamp plus the index keeps names distinct within one batch, e.g. …123_0.jpeg
            // and …123_1.jpeg.
            File file = copyToLocal(uris.get(i), System.currentTimeMillis() + "_" + i + ".jpeg");
            if (file != null) {
                LocalMedia media = new LocalMedia();
                media.setPath(file.getPath());
                photoList.add(media);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Copies a picked picture into this app's files, so the upload can read it as a File. */
    private File copyToLocal(Uri uri, String name) {
        // External app files may be unavailable, so the internal files directory is the fallback.
        File dir = getExternalFilesDir("photos");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, name);
        // Both streams close automatically; any failure, including a stream that cannot be opened,
        // lands in the catch and returns null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("图片读取失败");
            return null;
        }
    }

    /** The photos, then one "+" cell that adds more. */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more than the photos, for the add cell.
            return photoList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < photoList.size() ? photoList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(carinfoSelectPhontoAC.this).inflate(R.layout.carinfo_select_photo_item, parent, false);
            }
            ImageView img = convertView.findViewById(R.id.photo_item_img);
            TextView addTv = convertView.findViewById(R.id.photo_item_add);
            // Views are recycled between photo and add cells, so both visibilities are set every
            // time.
            if (position < photoList.size()) {
                addTv.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                // Glide loads both kinds of path: the server's http URLs and the copied local
                // files.
                Glide.with(carinfoSelectPhontoAC.this).load(photoList.get(position).getPath()).into(img);
            } else {
                img.setVisibility(View.GONE);
                addTv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
