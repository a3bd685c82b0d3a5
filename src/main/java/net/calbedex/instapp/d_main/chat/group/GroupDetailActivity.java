/*
 * Shows one chat group's name, picture and members, loaded from the server by the id in the
 * launching intent. The group's owner can rename it, change its picture and add members, while
 * anyone else can leave it. onCreate sends the detail request and wires the buttons. onSuccess
 * fills the screen and, when the stored user id matches the group's owner, turns the leave button
 * into delete and reveals the owner's controls. A new picture goes from the camera to a crop and
 * then to onActivityResult, which scales it, turns it upright from its EXIF tag, keeps its path in
 * sImagePath and sets bEditPhoto, so that Done uploads it along with the name.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.group_chat.GroupDataObj;
import net.calbedex.instapp.base.web.chat.group_chat.GroupDetailResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupResponse;
import net.calbedex.instapp.base.web.chat.group_chat.MemberDataObj;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupDetailListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupListener;
import net.calbedex.instapp.d_main.myprofile.circle.CircleLocalNetImageView2;

/**
 * Acts as its own listener three ways: WebInteractorImpl gets it for errors, groupDetail reports
 * to onSuccess(GroupDetailResponse), and the member adapter calls onItemClick.
 */
public class GroupDetailActivity extends BaseActivity implements OnErrorListener, OnGroupDetailListener, GroupMembersRecyclerViewAdapter.RecyclerViewClickListener {

    /**
     * Key for the group id the caller must put in the launching intent; btnAddMembers passes the
     * same literal to OnlyAddMembersActivity.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private static final String TAG = GroupDetailActivity.class.getSimpleName();
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.user_img)
    CircleLocalNetImageView2 imgGroup;
    @InjectView(R.id.txtGroupName)
    EditText txtGroupName;
    @InjectView(R.id.parent)
    ImageView parent;
    @InjectView(R.id.btnEdit)
    Button btnEdit;
    @InjectView(R.id.btnDelete)
    Button btnDelete;
    @InjectView(R.id.btnDone)
    Button btnDone;
    @InjectView(R.id.btnAddMembers)
    Button btnAddMembers;
    @InjectView(R.id.btnLeave)
    Button btnLeave;
    /**
     * Starts empty in onCreate and is filled by onSuccess; it is cleared before each reload after
     * members are added.
     */
    GroupMembersRecyclerViewAdapter adapter;
    MemberDataObj[] arrMemberData;
    WebInteractor webInteractor;
    String group_id;
    /**
     * Absolute path of the picture Done uploads: the cropped file, or a rotated copy written by
     * saveBitmap. Null until a crop succeeds.
     */
    private String sImagePath;

    /**
     * bEditPhoto is set once a new picture is ready; bEdit decides whether tapping the picture
     * opens the camera; isDelete is set only for the group's owner and makes btnLeave delete the
     * group instead of leaving it.
     */
    boolean bEditPhoto = false;
    boolean bEdit = false;
    boolean isDelete = false;

    /**
     * MEDIA_TYPE_IMAGE selects the file kind in getOutputMediaFile. The three request codes (1,
     * 125, 101) differ so onActivityResult can tell which screen returned; CAMERA_PIC_REQUEST
     * shares the value 1 with MEDIA_TYPE_IMAGE, but the two are used in unrelated places.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int PIC_CROP = 125;
    static final int CAMERA_PIC_REQUEST = 1;
    Uri imagePath;

    private static final int REQ_CODE_ADD_MEMBERS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_detail);

        // Must come before setSupportActionBar, because toolbar and every other @InjectView field
        // stays null until inject runs.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);

        bEditPhoto = false;
        bEdit = false;
        // The camera or crop result may come back to a new process, which needs the photo's file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getParcelable("image_path");
        }

        group_id = getIntent().getStringExtra(EXTRA_GROUP_ID);
        webInteractor = new WebInteractorImpl(GroupDetailActivity.this, this);

        // Asks for the group's details; the reply fills the screen in onSuccess.
        webInteractor.groupDetail(group_id, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter gets the group id and an empty list, which onSuccess fills.
        adapter = new GroupMembersRecyclerViewAdapter(GroupDetailActivity.this,
                new ArrayList<MemberDataObj>(), this, group_id);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlocks the name for typing and swaps Edit for Done; setting bEdit also lets a
                // tap on the picture start the camera.
                txtGroupName.setEnabled(true);
                btnDone.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                bEdit = true;

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo upload and the name change are two separate requests sent one after
                // the other, each with its own success toast.
                WebInteractor webInteractor = new WebInteractorImpl(GroupDetailActivity.this, GroupDetailActivity.this);
                // Uploads only when a crop has produced a file. bEditPhoto stays true afterwards,
                // so each later Done press sends sImagePath again.
                if (bEditPhoto == true && sImagePath != null) {
                    File file = new File(sImagePath);
                    webInteractor.changeGroupImage(group_id, file, new OnGroupListener() {
                        @Override
                        public void onSuccess(GroupResponse response) {
                            // runOnUiThread puts the toast on the main thread, whichever thread
                            // delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GroupDetailActivity.this, "Group image changed Successfully!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                // Sent on every Done press, even when the name is unchanged.
                webInteractor.editGroupName(group_id, txtGroupName.getText().toString(), new OnGroupListener() {
                    @Override
                    public void onSuccess(GroupResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GroupDetailActivity.this, "Group name changed Successfully!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                // The screen returns to read-only at once, without waiting for either reply.
                btnDone.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                bEdit = false;
                txtGroupName.setEnabled(false);

            }
        });

        imgGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only in edit mode: after Edit is pressed, or for the owner once
                // onSuccess has run.
                if (bEdit == true) {
                    launchCameraIntent();
                }
            }
        });

        btnAddMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(GroupDetailActivity.this, OnlyAddMembersActivity.class);
                // Same key as EXTRA_GROUP_ID. The result comes back to onActivityResult under
                // REQ_CODE_ADD_MEMBERS.
                i.putExtra("extra_group_id", group_id);
                i.putExtra("extra_group_name", txtGroupName.getText().toString());
                i.putExtra("extra_add_member_data_arr", adapter.getItemsIdsSQLString());
                startActivityForResult(i, REQ_CODE_ADD_MEMBERS);

            }
        });

        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isDelete stays false until onSuccess finds that the user is the owner, so
                // everyone else gets the leave dialog.
                if (isDelete != true) {
                    new AlertDialog.Builder(GroupDetailActivity.this)
                            .setTitle("")
                            .setMessage("Are you sure you want to leave this group?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Uses the field interactor. On success, RESULT_OK is handed
                                    // to the caller before the screen closes; the dialog itself is
                                    // dismissed right away, before any reply arrives.
                                    webInteractor.leaveGroup(group_id, new OnGroupListener() {
                                        @Override
                                        public void onSuccess(GroupResponse response) {
                                            setResult(RESULT_OK);
                                            GroupDetailActivity.this.finish();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    new AlertDialog.Builder(GroupDetailActivity.this)
                            .setTitle("")
                            .setMessage("Are you sure you want to delete this group?" +
                                    " Deleting this group will remove the group members too")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Same flow as leaving, but through deleteGroup, with
                                    // RESULT_OK returned before closing.
                                    webInteractor.deleteGroup(group_id, new OnGroupListener() {
                                        @Override
                                        public void onSuccess(GroupResponse response) {
                                            Log.v(TAG, "onSuccess()");
                                            setResult(RESULT_OK);
                                            GroupDetailActivity.this.finish();

                                        }
                                    });
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }
        });

        // Owner controls start hidden and locked; onSuccess shows them only when the stored user
        // id matches the group's owner.
        btnAddMembers.setVisibility(View.GONE);
        bEdit = false;
        btnEdit.setVisibility(View.GONE);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads back; it is null if no photo was started.
        outState.putParcelable("image_path", imagePath);
    }

    public void onBtnBackClick(View v) {
        this.finish();
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(GroupDetailResponse response) {
        if (response.listGroupData == null) {
            // The group was deleted meanwhile: the screen closes as after a delete.
            setResult(RESULT_OK);
            finish();
            return;
        }
        Log.v(TAG, "size: " + response.listMemberData.size());

        // Only the first entry of listGroupData is used. Members are added at their index in the
        // response, and the list redraws once after the loop.
        GroupDataObj groupData = response.listGroupData.get(0);
        txtGroupName.setText(groupData.name);
        imgGroup.setImageUrl(groupData.image, MyVolley.getInstance(this).getImageLoader(), parent);
        for (int i = 0; i < response.listMemberData.size(); i++) {
            adapter.addData(response.listMemberData.get(i), i);
        }
        adapter.notifyDataSetChanged();
        // The owner check compares the user_id saved in preferences with the group's user_id. A
        // match turns btnLeave into delete, shows Add members and Edit, and sets bEdit, so the
        // picture can be changed even before Edit is pressed.
        SharedPrefsHandler handler = new SharedPrefsHandler(this);
        String user_id = handler.getPrefrences("user_id", "");
        if (user_id.equals(groupData.user_id)) {
            btnLeave.setText("Delete this group");
            isDelete = true;
            btnAddMembers.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            bEdit = true;

        }
    }


    @Override
    public void onItemClick(View v, int position) {

    }


    /**
     * Tells the camera app to write the full-size photo to a new file under external storage.
     * imagePath keeps that file's Uri so the crop step can find it. If the folder cannot be
     * created, there is no file and the camera is not started.
     */
    private void launchCameraIntent() {
        Log.v(TAG, "launchCameraIntent()");
        // Check that external storage is writable
        if (isExternalStorageWritable()) {
            // create intent with ACTION_IMAGE_CAPTURE action
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            imagePath = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file
            // to save the image
            if (imagePath == null) {
                Toast.makeText(this, "SDCard is not writeable...", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath); // set the image
            // file name

            // start the image capture Intent
            startActivityForResult(intent, CAMERA_PIC_REQUEST);
        } else {
            Toast.makeText(this, "SDCard is not writeable...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or a missing card returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * Builds a File in InstApp_Images at the external storage root without creating the file
     * itself, though the folder is created if needed. Returns null if the folder can't be made or
     * type isn't MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type) {

        Log.d(TAG, "getOutputMediaFile() type:" + type);
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(), "InstApp_Images");

        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // The name has one-second resolution, so two photos taken within the same second get
            // the same file.
            mediaFile = new File(mediaStorageDir.getAbsolutePath()
                    + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, imagePath.toString().split("file://")[1]);
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);
        intent.putExtra(CropImage.OUTPUT_X, parent.getWidth());
        intent.putExtra(CropImage.OUTPUT_Y, parent.getHeight());
        startActivityForResult(intent, PIC_CROP);

    }

    /**
     * Routes results by request code: a camera photo goes to cropping, a finished crop becomes the
     * new picture, and an add-members result reloads the group. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "CreateProfile onActivtyResult called. requestCode: " + requestCode + " resultCode:" + resultCode
                + "data:" + data);
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == RESULT_OK) {
                startCropImage();
            }
        } else if (requestCode == PIC_CROP) {
            if (resultCode == RESULT_OK) {
                Log.v(TAG, "Image Path:" + imagePath.toString());
                // Same split as in startCropImage; paths[1] is the path that was given to
                // CropImage, read back here as the crop result.
                String[] paths = imagePath.toString().split("file://");
                Log.v(TAG, "Path: " + paths[1]);
                Log.v(TAG, "Width: " + parent.getWidth());
                Log.v(TAG, "Height: " + parent.getHeight());
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                Bitmap bitmap = null;
                if (bitmap != null)
                    bitmap.recycle();
                // Decodes at full size, then scales to the parent view's width and height. The
                // decoded bitmap is recycled unless createScaledBitmap returned that same object.
                bitmap = BitmapFactory.decodeFile(paths[1], bmOptions);
                bmOptions.inSampleSize = 2;
                Bitmap bitmapProfile = Bitmap.createScaledBitmap(bitmap, parent.getWidth(),
                        parent.getHeight(), true);
                if (bitmap != bitmapProfile)
                    bitmap.recycle();
                bitmap = null;
                imgGroup.setLocalImageBitmap(bitmapProfile);
                // Set before the EXIF read, so if the read throws, the upload still uses the
                // unrotated file.
                sImagePath = paths[1];
                try {
                    // The EXIF orientation tells how the stored pixels must turn to stand upright;
                    // a missing tag counts as ORIENTATION_NORMAL.
                    ExifInterface ei = new ExifInterface(paths[1]);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {

                        // Each rotated copy is written to a new file by saveBitmap, and that path
                        // replaces sImagePath. A 90 or 270 degree turn swaps the sides, so a 200
                        // by 300 bitmap becomes 300 by 200.
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            Log.v(TAG, "rotating 90");
                            sImagePath = saveBitmap(rotateImage(bitmapProfile, 90));
                            imgGroup.setLocalImageBitmap(rotateImage(bitmapProfile, 90));
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            sImagePath = saveBitmap(rotateImage(bitmapProfile, 180));
                            imgGroup.setLocalImageBitmap(rotateImage(bitmapProfile, 180));
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            Log.v(TAG, "rotated...");
                            // A plain 270-degree turn like the other cases: the photo may come from
                            // either camera, so it is not mirrored.
                            bitmap = bitmapProfile;
                            bitmapProfile = rotateImage(bitmap, 270);
                            imgGroup.setLocalImageBitmap(bitmapProfile);
                            sImagePath = saveBitmap(bitmapProfile);
                            break;

                        // Normal orientation, or any other tag value, keeps the cropped file as it
                        // is.
                        default:
                            Log.v(TAG, "default");
                            imgGroup.setLocalImageBitmap(bitmapProfile);
                            sImagePath = paths[1];
                            break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                File file = new File(paths[1]);

                // Lets the next Done press upload sImagePath.
                bEditPhoto = true;

            }
        } else if (requestCode == REQ_CODE_ADD_MEMBERS) {
            if (resultCode == RESULT_OK) {
                // Cleared first because onSuccess adds every member from the new response again.
                adapter.clearData();
                WebInteractor webInteractor = new WebInteractorImpl(GroupDetailActivity.this,
                        GroupDetailActivity.this);
                webInteractor.groupDetail(group_id, GroupDetailActivity.this);
            }
        }
    }

    /**
     * Mirrors horizontally if a front camera exists, then always rotates 90 degrees. It uses the
     * first front camera found. If none exists, cameraId stays at -1 and nothing is mirrored.
     */
    private Bitmap checkAndRotateFront(Bitmap orignalBitmap) {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Log.d(TAG, "Camera found");
                cameraId = i;
                break;
            }
        }
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId != -1) {
            Camera.getCameraInfo(cameraId, info);
        }
        int width = orignalBitmap.getWidth();
        int height = orignalBitmap.getHeight();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix matrixMirrorY = new Matrix();
            // This matrix negates x, flipping the image left to right. postConcat puts it before
            // the rotation added next, so the bitmap is mirrored and then turned.
            matrixMirrorY.setValues(new float[]{
                    -1, 0, 0,
                    0, 1, 0,
                    0, 0, 1});
            matrix.postConcat(matrixMirrorY);
        }
        matrix.postRotate(90);
        // createBitmap sizes the result to the turned bounds, so the width and height swap.
        Bitmap bitPicFinal = Bitmap.createBitmap(orignalBitmap, 0, 0, width, height, matrix,
                true);
        return bitPicFinal;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to InstApp_Images/Image-n.jpg, with n from 0 to
     * 9999 (nextInt returning 42 gives Image-42.jpg), replacing any file of that name. On a write
     * error the trace is printed and the path is still returned.
     */
    private String saveBitmap(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/InstApp_Images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "Saved Image Path: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Copies the bitmap at its own size, then rotates the copy by degrees. createBitmap sizes the
     * result to the rotated bounds, so 90 and 270 swap the width and height while 180 keeps them.
     */
    private Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }
}
