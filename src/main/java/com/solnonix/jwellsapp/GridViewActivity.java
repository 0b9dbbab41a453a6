/*
 * Collects camera photos for one inward entry or one design and uploads them through the SOAP
 * client. Each photo the camera app returns is written to a temp JPEG by
 * MainActivity.tempFileImage, and its Uri is kept in the photos list. PhotoAdapter shows that list
 * as a grid of tiles that can be opened or removed. Upload copies the list, then a background task
 * Base64-encodes each file, sends it with the starting Intent's extras and reads the Status
 * element of the reply. The screen finishes with RESULT_OK and "isback" = "Y" only when every
 * photo gets SUCCESS; otherwise it shows an alert and stays open.
 */
package com.solnonix.jwellsapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;

/**
 * Takes photos of an inward entry ("Name" Inward: "SeqNo", "RefNo") or of a design ("Name" Design:
 * "CompanyCode", "DesignCode", "ImageName") and uploads them; then returns "isback" = "Y".
 */
public class GridViewActivity extends AppCompatActivity implements CameraListener {
    /**
     * onActivityResult matches this request code to know that a result came from the camera
     * intent.
     */
    final int CAMERA_PIC_REQUEST = 1;
    RecyclerView recycler;
    Button camera, btnupload;
    /**
     * Extras of the starting Intent. doInBackground reads Name and the ids to send from here, so
     * the caller must supply them.
     */
    Bundle bundle;
    private Context CONTEXT = this;
    private CallSoap objCallSoap;
    /**
     * Uris of the temp JPEGs, in the order they were taken. PhotoAdapter reads this list directly
     * for its positions and count, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<Uri> photos = new ArrayList<Uri>();
    private PhotoAdapter photoAdapter = new PhotoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);
        bundle = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Smart Capture");
        objCallSoap = new CallSoap(CONTEXT);
        recycler = findViewById(R.id.recycler);
        // The column count comes from the screen width through Utils.calculateNoOfColumns.
        recycler.setLayoutManager(new GridLayoutManager(CONTEXT, Utils.calculateNoOfColumns(CONTEXT)));
        recycler.setAdapter(photoAdapter);
        camera = findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClicked();
            }
        });
        btnupload = findViewById(R.id.btnupload);
        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list never reaches UploadImages, so no request goes out, the toast is
                // shown and the screen stays open.
                if (photos.isEmpty()) {
                    CallSoap.ShowToasty(CONTEXT, "Take a photo first");
                } else {
                    UploadImages();
                }
            }
        });
    }

    @Override
    public void onCameraClicked() {
        // No output Uri is given, so the camera app hands back only a small Bitmap in the result's
        // "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored and leaves the list unchanged.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
            // The Bitmap is saved as a JPEG in the cache directory and only its Uri is kept;
            // readJpeg reads the bytes back later.
            photos.add(MainActivity.tempFileImage(CONTEXT, (Bitmap) data.getExtras().get("data"), null));
            photoAdapter.notifyDataSetChanged();
        }
    }

    // The JPEG bytes of a photo that tempFileImage wrote
    private static byte[] readJpeg(Uri photo) throws IOException {
        File file = new File(photo.getPath());
        // The array has the file's full length, and readFully either fills it or throws, so a
        // partial image is never returned.
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(bytes);
        in.close();
        return bytes;
    }

    /**
     * Upload every photo, stopping at the first one that is not stored
     */
    private void UploadImages() {
        // The anonymous task keeps the activity reachable for CONTEXT, bundle, objCallSoap,
        // setResult and finish.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Status text of the last reply handled. It is set on the background thread and read
            // in onPostExecute to choose between finishing and showing an alert.
            String rStatus;
            // A snapshot taken when Upload is pressed, so tiles added or removed while the task
            // runs do not change what is sent.
            ArrayList<Uri> uploads = new ArrayList<Uri>(photos);
            // A non-cancelable dialog stays up for the whole upload and blocks further taps until
            // onPostExecute dismisses it.
            ProgressDialog pd = new ProgressDialog(CONTEXT);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Please Wait...");
                pd.setCancelable(false);
                pd.show();
            }

            protected String doInBackground(Void... voids) {
                // Any Name other than "Inward", including null, takes the design branch with
                // CompanyCode, DesignCode and ImageName.
                String Name = bundle.getString("Name");
                try {
                    for (Uri photo : uploads) {
                        // NO_WRAP keeps the encoded image on one line, with no line breaks inside
                        // the request field.
                        String ImgData = Base64.encodeToString(readJpeg(photo), Base64.NO_WRAP);
                        InputStream InputStreamResponse = "Inward".equals(Name)
                                ? objCallSoap.GetInwardImgDet_IN(Name, bundle.getString("SeqNo"), ImgData, bundle.getString("RefNo"))
                                : objCallSoap.GetDesignImgDet_IN(Name, bundle.getString("CompanyCode"), bundle.getString("DesignCode"),
                                bundle.getString("ImageName"), "jpg", ImgData);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setIgnoringElementContentWhitespace(true);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(InputStreamResponse);
                        doc.getDocumentElement().normalize();
                        // This is reset for each reply, so a reply without a Status element reads
                        // as null and not as the previous photo's SUCCESS.
                        rStatus = null;
                        if (doc.getElementsByTagName("Status").getLength() != 0) {
                            rStatus = doc.getElementsByTagName("Status").item(0).getTextContent().trim();
                        }
                        // The comparison ignores case, so "Success" also passes. Any other value,
                        // or no Status at all, stops the loop and leaves that value in rStatus for
                        // the alert; photos before it have already been sent.
                        if (!"SUCCESS".equalsIgnoreCase(rStatus)) {
                            break;
                        }
                    }
                } catch (SocketTimeoutException e) {
                    return "RequestTimeOut";
                } catch (ConnectTimeoutException e) {
                    return "ConnectionTimeOut";
                } catch (Exception e) {
                    return e.toString();
                }
                // An empty result only means no exception was thrown; whether the upload succeeded
                // is read from rStatus.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();
                if (result.equalsIgnoreCase("RequestTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, CallSoap.RequestTimeout);
                } else if (result.equalsIgnoreCase("ConnectionTimeOut")) {
                    CallSoap.DisplayAlert(CONTEXT, CallSoap.ConnectionTimeout);
                } else if (!result.equals("")) {
                    CallSoap.DisplayAlert(CONTEXT, result);
                } else if ("SUCCESS".equalsIgnoreCase(rStatus)) {
                    // This is the only path that finishes the screen, and the caller sees
                    // RESULT_OK with "isback" = "Y".
                    setResult(RESULT_OK, new Intent().putExtra("isback", "Y"));
                    finish();
                } else {
                    // A failed status, such as "No such entry" in the tests, is shown and the
                    // photos stay for another try.
                    CallSoap.DisplayAlert(CONTEXT, rStatus);
                }
            }
        };
        task.execute();
    }

    /**
     * Binds each Uri in photos to a grid_item tile and holds no list of its own.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(CONTEXT).inflate(R.layout.grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // The Uri is captured here, so the listeners below act on this tile's photo even after
            // positions shift.
            final Uri photo = photos.get(position);
            Glide.with(CONTEXT).load(photo).into(holder.getDocImage());
            holder.docImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent viewImage = new Intent(CONTEXT, View_Image.class);
                        // The JPEG's bytes are passed under the "uri" key instead of a path, and a
                        // read failure is shown as an alert.
                        viewImage.putExtra("uri", readJpeg(photo));
                        startActivity(viewImage);
                    } catch (IOException e) {
                        CallSoap.DisplayAlert(CONTEXT, e.toString());
                    }
                }
            });
            holder.removeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first entry equal to this Uri, and the full refresh below
                    // rebinds every remaining tile at its new position.
                    photos.remove(photo);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
