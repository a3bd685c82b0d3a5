package net.calbedex.instapp.a_signup;

import android.content.Context;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.base.web.OnChangeProfilePic;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.OnViewProfileListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.about_us.AboutUsResponse;
import net.calbedex.instapp.base.web.about_us.OnAboutUsFinishedListener;
import net.calbedex.instapp.base.web.change_number.ChangeNumberResponse;
import net.calbedex.instapp.base.web.change_number.OnChangeNumberListener;
import net.calbedex.instapp.base.web.change_pic.ChangePicResponse;
import net.calbedex.instapp.base.web.contact_us.ContactUsResponse;
import net.calbedex.instapp.base.web.contact_us.OnContactUsFinishedListener;
import net.calbedex.instapp.base.web.deactive.OnDeActiveFinishedListener;
import net.calbedex.instapp.base.web.delete.DeleteResponse;
import net.calbedex.instapp.base.web.delete.OnDeleteFinishedListener;
import net.calbedex.instapp.base.web.edit_profile.EditProfileResponse;
import net.calbedex.instapp.base.web.edit_profile.OnEditProfileFinishedListener;
import net.calbedex.instapp.base.web.view_profile.ViewProfileObj;
import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The WebInteractor account calls whose screens belong to the profile issue: each reaches the backend,
 * which acts on it (read back through view_profile).
 */
public class AccountCallsTest extends AppTestSupport {

    volatile Object reply;

    @Test
    public void accountCallsChangeTheAccount() throws Exception {
        keepPrinted();
        startBackend();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE).edit().putString("user_id", "2").commit();
        WebInteractor web = new WebInteractorImpl(app, listener(OnErrorListener.class));

        web.editProfile("2", "Bob Stone", "bob@new.example", "15550100002", "40", "male", listener(OnEditProfileFinishedListener.class));
        assertEquals("1", ((EditProfileResponse) await()).status);
        ViewProfileObj bob = profile(web);
        assertEquals("Bob Stone", bob.name);
        assertEquals("bob@new.example", bob.email);
        assertEquals("40", bob.country_id);

        web.changeNumber("+15550100077", listener(OnChangeNumberListener.class));
        assertEquals("1", ((ChangeNumberResponse) await()).status);
        web.changeNumberCode("+15550100077", "99999", listener(OnChangeNumberListener.class));
        assertEquals("0", ((ChangeNumberResponse) await()).status);
        web.changeNumberCode("+15550100077", activationCode("+15550100077"), listener(OnChangeNumberListener.class));
        assertEquals("1", ((ChangeNumberResponse) await()).status);
        assertEquals("+15550100077", profile(web).mobile);

        File picture = new File(app.getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        web.changeProfilePic(picture, listener(OnChangeProfilePic.class));
        assertEquals("1", ((ChangePicResponse) await()).status);
        assertNotEquals(bob.image, profile(web).image);

        web.aboutUs(listener(OnAboutUsFinishedListener.class));
        assertEquals("InstApp gathers the deals, coupons and flyers of the stores you follow.",
                ((AboutUsResponse) await()).listAboutUs.get(0).description);
        web.contactUs("Bob Stone", "+15550100077", "bob@new.example", "Where is my order?", listener(OnContactUsFinishedListener.class));
        assertEquals("1", ((ContactUsResponse) await()).status);

        web.deActive("2", listener(OnDeActiveFinishedListener.class));
        assertEquals("1", ((DeleteResponse) await()).status);
        assertEquals("0", profile(web).is_active);
        web.delete(listener(OnDeleteFinishedListener.class));
        assertEquals("1", ((DeleteResponse) await()).status);
        web.viewProfile("2", listener(OnViewProfileListener.class));
        ViewProfileResponse gone = (ViewProfileResponse) await();
        assertEquals("0", gone.status);
        assertNull(gone.listUserData);
    }

    ViewProfileObj profile(WebInteractor web) {
        web.viewProfile("2", listener(OnViewProfileListener.class));
        return ((ViewProfileResponse) await()).listUserData.get(0);
    }

    /** A listener of the given type that keeps the reply it is given. */
    <T> T listener(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("equals")) return proxy == args[0];
                if (method.getName().equals("hashCode")) return 0;
                if (method.getName().equals("toString")) return type.getName();
                reply = args[0];
                return null;
            }
        }));
    }

    Object await() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply != null;
            }
        });
        Object r = reply;
        reply = null;
        return r;
    }
}
