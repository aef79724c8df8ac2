/*
 * Builds the first step of making an album. It shows a horizontal strip of up to 100 of the
 * device's most recently added images, a pick-pictures button, and a three-column grid of hot
 * templates loaded through AlbumModel. Each entry point resets AlbumManager and clears
 * AlbumSession before calling the listener's onEditAlbum, so a new album starts without an earlier
 * album's template or pictures. The recent-photos path also appends those photos to AlbumManager
 * and passes false; the picker and template paths pass true. The host must call setListener, or
 * taps reset the shared state but open nothing.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.AlbumSession;
import cn.ralvitor.ecalendar.tools.album.component.adapter.AddNewPicAdapter;
import cn.ralvitor.ecalendar.tools.album.component.adapter.NewHotModuleAdapter;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;

/**
 * The start of a new album: the phone's latest photos (a tap makes the album of them), a button
 * to pick pictures, and the hot templates from the backend (a tap makes an album with it).
 */
public class NewAlbumFragment extends Fragment {
    /** An album holds at most this many pictures. */
    private static final int MAX_PICTURES = 100;
    /**
     * Owns the hot-template request and is released in onDestroyView; the isAdded check in
     * requestHotModules covers a result that arrives after the fragment is detached.
     */
    private final AlbumModel albumModel = new AlbumModel();
    private NewAlbumListener listener;
    /**
     * Filled by queryPhotos and read again by startWithPhotos, so an album made from the strip
     * holds the same photos, newest first.
     */
    private final List<CheckPhotoBean> photos = new ArrayList<>();
    /**
     * Kept as a field because the card click listener and the network callback both read it after
     * onCreateView returns.
     */
    private NewHotModuleAdapter hotModuleAdapter;

    public interface NewAlbumListener {
        void onEditAlbum(boolean showPicSelect);
    }

    public void setListener(NewAlbumListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_album, container, false);
        RecyclerView picRecyclerView = view.findViewById(R.id.new_album_pic_recycler_view);
        picRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        AddNewPicAdapter picAdapter = new AddNewPicAdapter(getActivity());
        picRecyclerView.setAdapter(picAdapter);
        // The query runs on the calling thread and must finish before the visibility check below,
        // or the strip would be hidden even when photos exist.
        queryPhotos();
        picAdapter.setData(photos);
        View picLayout = view.findViewById(R.id.new_album_pic_layout);
        // No images, or a failed query, hides the whole strip, so startWithPhotos cannot be tapped
        // with an empty list.
        picLayout.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithPhotos();
            }
        });
        view.findViewById(R.id.new_album_select_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(null);
            }
        });

        RecyclerView hotRecyclerView = view.findViewById(R.id.new_album_hot_recycler_view);
        hotRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hotModuleAdapter = new NewHotModuleAdapter(getActivity());
        hotModuleAdapter.setCardListener(new BaseRecyclerAdapter.BaseCardListener() {
            @Override
            public void onCardClick(View v, int position) {
                // The position indexes the adapter's current data, and that template becomes the
                // new album's module in start.
                start(hotModuleAdapter.getData().get(position));
            }
        });
        hotRecyclerView.setAdapter(hotModuleAdapter);
        // Called after setAdapter, because the success callback puts the list straight into
        // hotModuleAdapter.
        requestHotModules();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing the model before super ends the request's owner together with the view whose
        // adapter it fills.
        albumModel.release();
        super.onDestroyView();
    }

    /** A new album, with the template (null: matched later), goes on with picking its pictures. */
    private void start(ModuleBean module) {
        // The template is stored after the reset, so the reset cannot undo it.
        AlbumManager.getInstance().reset();
        AlbumManager.getInstance().setNewAlbumModule(module);
        AlbumSession.getInstance().clear();
        if (listener != null) {
            // true asks the editor to open picture selection first, since no pictures are attached
            // on this path.
            listener.onEditAlbum(true);
        }
    }

    /** A new album of the phone's latest photos (the strip shows the first of them). */
    private void startWithPhotos() {
        AlbumManager.getInstance().reset();
        AlbumManager.getInstance().setNewAlbumModule(null);
        AlbumSession.getInstance().clear();
        // The paths keep the cursor's order, so the album's pictures run from newest to oldest.
        List<String> paths = new ArrayList<>();
        for (CheckPhotoBean photo : photos) {
            paths.add(photo.getPath());
        }
        AlbumManager.getInstance().appendPictures(AlbumManager.toPictures(paths, null));
        if (listener != null) {
            // false skips picture selection, because the photos were appended just above.
            listener.onEditAlbum(false);
        }
    }

    private void queryPhotos() {
        photos.clear();
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, which is why getString(0) reads it; rows come
            // sorted by DATE_ADDED descending, so with 250 images the loop keeps the 100 newest.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext() && photos.size() < MAX_PICTURES) {
                photos.add(new CheckPhotoBean(cursor.getString(0)));
            }
        } catch (Exception e) {
            // Without access to the photos the album is made of picked pictures.
        } finally {
            // Closed in finally so the cursor is released even when the loop throws and the catch
            // swallows the error.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void requestHotModules() {
        albumModel.loadHotModules(new NetUnit.DataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                // Skips the update when the fragment is no longer attached to its activity.
                if (isAdded()) {
                    hotModuleAdapter.setData((List<ModuleBean>) result);
                }
            }
        });
    }
}
