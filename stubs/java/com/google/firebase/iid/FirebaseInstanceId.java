/*
 * Plain stand-in for Firebase Instance ID (com.google.firebase.iid), the push token a Google
 * server hands out. This one makes its own token for this install: a random UUID, made once and
 * kept in a file under the application's files directory.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Hands out one token per install: getInstance finds the running Application by reflection and
 * keeps an instance for it, each success listener added to the getInstanceId task is posted to the
 * main thread, and getToken returns the kept token or, when the file is missing or blank, writes a
 * new random UUID there first.
 */
public final class FirebaseInstanceId {
    static final String TOKEN_FILE = "instance_id_token";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static FirebaseInstanceId instance;

    private final Application application;
    private final File tokenFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseInstanceId(Application application) {
        this.application = application;
        tokenFile = new File(application.getFilesDir(), TOKEN_FILE);
    }

    /**
     * The instance for the running application (android.app.ActivityThread.currentApplication);
     * a new one when that application has changed.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        Application current = currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseInstanceId(current);
        }
        return instance;
    }

    /** A task whose result carries this install's token; its listeners run on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>() {
            @Override
            public Task<InstanceIdResult> addOnSuccessListener(final OnSuccessListener<? super InstanceIdResult> listener) {
                final Task<InstanceIdResult> task = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An I/O failure here throws IllegalStateException on the main thread,
                        // whereas a real Firebase task would fail and never call its success
                        // listeners.
                        final String token = getToken();
                        listener.onSuccess(new InstanceIdResult() {
                            @Override
                            public String getToken() {
                                return token;
                            }
                        });
                    }
                });
                return task;
            }
        };
    }

    /** The kept token, made and written on first use. */
    synchronized String getToken() {
        try {
            if (tokenFile.isFile()) {
                String kept = read(tokenFile).trim();
                if (!kept.isEmpty()) {
                    return kept;
                }
            }
            String token = UUID.randomUUID().toString();
            File parent = tokenFile.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(tokenFile);
            try {
                out.write(token.getBytes(UTF_8));
            } finally {
                out.close();
            }
            return token;
        } catch (IOException e) {
            throw new IllegalStateException("instance id token file " + tokenFile, e);
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, UTF_8);
        } finally {
            in.close();
        }
    }

    private static Application currentApplication() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no running application");
        }
        return application;
    }
}
