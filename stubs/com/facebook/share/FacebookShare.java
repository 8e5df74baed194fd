package com.facebook.share;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's sharing, which can't be had here: it takes an image file, keeps what
 * it was given as a post in memory, and reports it shared with the post's id. It fails only when
 * the image can't be read. The SDK calls shareImage; shared() lists what it kept.
 */
public final class FacebookShare {
    /** Hears how a share ended. */
    public interface Callback {
        void onShared(String postId);

        void onFailed(String error);
    }

    /** One post the stand-in holds: the image's path and bytes. */
    public static final class Post {
        public final String id;
        public final String imagePath;
        public final byte[] image;

        Post(String id, String imagePath, byte[] image) {
            this.id = id;
            this.imagePath = imagePath;
            this.image = image;
        }
    }

    private static final List<Post> POSTS = Collections.synchronizedList(new ArrayList<Post>());

    private FacebookShare() {
    }

    /** Posts the image, then reports the post's id or why it failed. */
    public static void shareImage(String imagePath, Callback callback) {
        byte[] image;
        try {
            image = read(imagePath);
        } catch (IOException e) {
            callback.onFailed("cannot read the image " + imagePath);
            return;
        }
        Post post;
        synchronized (POSTS) {
            post = new Post("post_" + (POSTS.size() + 1), imagePath, image);
            POSTS.add(post);
        }
        callback.onShared(post.id);
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The posts shared so far, oldest first. */
    public static List<Post> shared() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS);
        }
    }
}
