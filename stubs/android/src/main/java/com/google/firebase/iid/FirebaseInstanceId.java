/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, left off the class path:
 * it needs Google's services). On first use it issues a random instance id and push token and
 * keeps them for the life of the process; getInstanceId() is a completed Task with them.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {

    private static volatile FirebaseInstanceId instance;

    private final String id;
    private final String token;

    /**
     * A new id and token come with every process start, unlike the library, which stores the id on
     * the device.
     */
    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        this.id = randomText(random, 8);
        this.token = id + ":" + randomText(random, 105);
    }

    public static FirebaseInstanceId getInstance() {
        if (instance == null) {
            synchronized (FirebaseInstanceId.class) {
                if (instance == null) instance = new FirebaseInstanceId();
            }
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String randomText(SecureRandom random, int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
