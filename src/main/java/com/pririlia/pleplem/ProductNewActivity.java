/*
 * Collects a product's fields and an optional picture, then posts them all as one multipart
 * request. Tapping the image opens a content picker. onActivityResult reads the chosen file fully
 * into memory, keeping its bytes and name in fields that sendProduct later turns into the photo
 * part. sendProduct checks the two required fields, builds a text part from every field and
 * enqueues the call. The screen closes only on an HTTP 200 answer; any other code or a network
 * failure shows a toast and leaves the form filled for another try.
 */
package com.pririlia.pleplem;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

import rest.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form that sends a product the search did not find; the scanned code comes in the "ean" extra.
 */
public class ProductNewActivity extends AppCompatActivity {

    /**
     * Lets onActivityResult tell the picker's result apart from any other.
     */
    private static final int PICK_PHOTO = 1;
    private ImageView ivPhoto;
    private EditText etEan, etName, etCategory, etBrand, etPresentation, etDescription;
    /**
     * Null until a picture is picked; a later pick replaces the whole array.
     */
    private byte[] photo;
    private String photoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new);
        ivPhoto = findViewById(R.id.ivPhoto);
        etEan = findViewById(R.id.etEan);
        etName = findViewById(R.id.etName);
        etCategory = findViewById(R.id.etCategory);
        etBrand = findViewById(R.id.etBrand);
        etPresentation = findViewById(R.id.etPresentation);
        etDescription = findViewById(R.id.etDescription);
        // A missing extra gives null, which leaves the field empty for the user to type the code.
        etEan.setText(getIntent().getStringExtra("ean"));

        ivPhoto.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        findViewById(R.id.btnSend).setOnClickListener(v -> sendProduct());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // Try-with-resources closes the stream; if the read fails, a toast shows and any
            // earlier photo and name stay as they were.
            try (BufferedSource source = Okio.buffer(Okio.source(getContentResolver().openInputStream(data.getData())))) {
                photo = source.readByteArray();
                // The content URI's last path segment becomes the upload's file name, so it may
                // lack an extension.
                photoName = data.getData().getLastPathSegment();
                // decodeByteArray gives null for bytes it cannot decode, which clears the preview
                // while the bytes stay set for upload.
                ivPhoto.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
            } catch (IOException e) {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendProduct() {
        boolean missing = false;
        // Both fields are checked before returning so each empty one gets its error at once; a
        // value of only spaces counts as empty.
        for (EditText field : new EditText[]{etEan, etName}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.field_required));
                missing = true;
            }
        }
        if (missing) {
            return;
        }

        // Without a picked picture the photo part is passed as null.
        MultipartBody.Part photoPart = photo == null ? null
                : MultipartBody.Part.createFormData("photo", photoName, RequestBody.create(MediaType.parse("image/*"), photo));
        // A new client is built per send. The argument order must match postProductContribute's
        // parameters, and text fields go untrimmed, with empty optional fields sent as empty
        // parts.
        Call<ResponseBody> call = new ApiClient(getApplicationContext()).getApiService().postProductContribute(photoPart,
                text(etEan), text(etName), text(etCategory), text(etBrand), text(etPresentation), text(etDescription));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 200 counts as success, so another 2xx such as 201 shows the error toast and
                // keeps the form open.
                if (response.code() != 200) {
                    Toast.makeText(ProductNewActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ProductNewActivity.this, R.string.product_sent, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ProductNewActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private RequestBody text(EditText field) {
        return RequestBody.create(MediaType.parse("text/plain"), field.getText().toString());
    }
}
