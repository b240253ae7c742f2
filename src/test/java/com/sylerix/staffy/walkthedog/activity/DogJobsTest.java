/*
 * Runs the add-dog and edit-dog screens end to end against TestServer, signing in a different
 * mobile number in each test. The results are read back through the app's own API client and
 * PrefsUtil. Screen actions go through ScreenSteps helpers for the photo, sex, date and breed
 * pickers. Afterwards each test checks the stored dog, the values cached in preferences, and that
 * the last EventBus event caught is an UpdateDataEvent. The Catcher is registered after
 * TestServer.freshBus in setUp and removed in tearDown, so events never carry over between tests.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.BaseModel.Dog;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;
import events.UpdateDataEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a dog and edit the dog, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DogJobsTest {
    /**
     * The Robolectric application serves as the Context for PrefsUtil reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenSteps.Catcher catcher = new ScreenSteps.Catcher();

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(catcher);
    }

    /**
     * Fetches the dog whose id the app saved under dog_id, blocking on the first emission of the
     * Observable. The result therefore reflects what the server stored, not what the screen
     * displays.
     */
    private Dog serverDog() {
        return ApiServiceHolder.getInstance().getDog(PrefsUtil.getString(app, "dog_id"))
                .toBlocking().first().getData().getDog();
    }

    @Test
    public void addDogWithPhotoSexBirthdayAndBreedOpensMain() throws Exception {
        // A number no other test uses, so this account starts with no dogs.
        TestServer.signIn("13700000001");
        ActivityController<AddDogActivity> controller = Robolectric.buildActivity(AddDogActivity.class).setup();
        AddDogActivity screen = controller.get();
        ScreenSteps.takePhoto(screen, screen.findViewById(R.id.add_dog_cir_heead));
        // Choosing item 1 in the choosesex dialog must show the female label, and further down it
        // must be stored as F.
        ScreenSteps.pickSex(screen, screen.findViewById(R.id.add_dog_ll_sex), "choosesex", 1);
        assertEquals("母", ((TextView) screen.findViewById(R.id.add_dog_tv_sex)).getText().toString());
        screen.findViewById(R.id.add_dog_ll_brithday).performClick();
        // The month is zero-based as in Calendar, so (2020, 2, 8) must be saved as 2020-03-08.
        ScreenSteps.pickDate(2020, 2, 8);
        screen.findViewById(R.id.add_dog_ll_breed).performClick();
        ChooseBreedSecActivity picker = ScreenSteps.breedPicker(screen);
        ListView list = picker.breedList;
        // List position 3 holds breed 2, one behind because of the pager header at position 0.
        // That breed is what the server must record.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        DogBreed breed = picker.groupBreeds.get(2);
        ((EditText) screen.findViewById(R.id.add_dog_ed_input)).setText("Momo");

        screen.findViewById(R.id.add_dog_sure).performClick();
        // The screen finishes only after the save, and it must then have started MainActivity.
        TestServer.waitFor("main", screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The new dog is read as the first in the user centre list, which holds only while the
        // account had no dog before.
        Dog dog = ApiServiceHolder.getInstance().getUserCenter().toBlocking().first().getData().getUser().getDogs().get(0);
        assertEquals("Momo", dog.getNick());
        assertEquals(breed.getFci(), dog.getDog_breed_fci());
        assertEquals(breed.getName(), PrefsUtil.getString(app, "dog_breed"));
        assertEquals("F", dog.getGender());
        assertEquals("2020-03-08", dog.getBorn_at());
        assertEquals(dog.getAvatar(), PrefsUtil.getString(app, "dog_avatar"));
        // The avatar key must name an uploaded image with some bytes, and the same key must be
        // cached as dog_avatar.
        assertTrue(ScreenSteps.image(dog.getAvatar()).length > 0);
        // The save must end by posting UpdateDataEvent; earlier caught events are not checked.
        assertTrue(catcher.got.get(catcher.got.size() - 1) instanceof UpdateDataEvent);
        controller.pause().stop().destroy();
    }

    @Test
    public void mainOpensAddDogForAUserWithoutADog() {
        // This user has no dog, so MainActivity must send them to AddDogActivity and finish
        // itself.
        TestServer.signIn("13700000004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor("add dog", () -> {
            // getNextStartedActivity removes each intent it returns, so the condition keeps
            // reading the queue until AddDogActivity appears.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(AddDogActivity.class.getName());
        });
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void addDogErrorToastsAndStays() {
        TestServer.signIn("13700000002");
        ActivityController<AddDogActivity> controller = Robolectric.buildActivity(AddDogActivity.class).setup();
        AddDogActivity screen = controller.get();
        // Saving with every field empty must be refused with the toast asking for the dog's name,
        // and the screen must stay open.
        screen.findViewById(R.id.add_dog_sure).performClick();
        TestServer.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写狗狗的名字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void editDogKeepsItsPhotoAndSavesTheChanges() throws Exception {
        TestServer.signIn("13700000003");
        // Uploads three bytes and creates the dog directly through the API. The edit screen
        // therefore starts from a known avatar key, the nick Rex, gender M and a 2019 birthday.
        String sign = TestServer.upload(new byte[]{1, 2, 3});
        Dog created = ApiServiceHolder.getInstance().createDog("Rex", "M", sign, "111", "2019-05-01")
                .toBlocking().first().getData().getDog();
        // The edit screen is expected to load the dog named here, which shows as the nick field
        // reading Rex.
        PrefsUtil.putString(app, "dog_id", created.getId());

        ActivityController<DogChangeActivity> controller = Robolectric.buildActivity(DogChangeActivity.class).setup();
        DogChangeActivity screen = controller.get();
        TestServer.waitFor("dog", () -> "Rex".equals(screen.nickEdit.getText().toString()));
        // Gender M is shown with the male label.
        assertEquals("公", screen.sexText.getText().toString());
        screen.nickEdit.setText("Rexy");
        ScreenSteps.pickSex(screen, screen.findViewById(R.id.personal_rl_sex_change), "choosesex", 1);
        TestServer.tap(screen.findViewById(R.id.personal_rl_brith_change));
        // The month is zero-based: (2018, 0, 9) must be saved as 2018-01-09.
        ScreenSteps.pickDate(2018, 0, 9);
        TestServer.tap(screen.findViewById(R.id.finish_rl_finish));

        TestServer.waitFor("saved", screen::isFinishing);
        Dog dog = serverDog();
        // No new photo was taken, so the avatar must still be the key uploaded at the start.
        assertEquals(sign, dog.getAvatar());
        assertEquals("Rexy", dog.getNick());
        assertEquals("F", dog.getGender());
        assertEquals("2018-01-09", dog.getBorn_at());
        assertEquals("Rexy", PrefsUtil.getString(app, "dog_nick"));
        assertEquals("F", PrefsUtil.getString(app, "dog_gender"));
        assertTrue(catcher.got.get(catcher.got.size() - 1) instanceof UpdateDataEvent);
        controller.pause().stop().destroy();

        // A second edit screen on the same dog must first load the saved nick before the photo and
        // breed are changed.
        controller = Robolectric.buildActivity(DogChangeActivity.class).setup();
        DogChangeActivity again = controller.get();
        TestServer.waitFor("dog", () -> "Rexy".equals(again.nickEdit.getText().toString()));
        ScreenSteps.takePhoto(again, again.findViewById(R.id.person_rl_head));
        TestServer.tap(again.findViewById(R.id.personal_rl_breed_change));
        ChooseBreedSecActivity picker = ScreenSteps.breedPicker(again);
        // Position 1 is the first breed under the header, which is why groupBreeds.get(0) is
        // expected below.
        picker.breedList.performItemClick(picker.breedList.getChildAt(1), 1, 1);
        TestServer.tap(again.findViewById(R.id.finish_rl_finish));
        TestServer.waitFor("saved", again::isFinishing);
        dog = serverDog();
        // Taking a new photo must replace the key with a different, non-empty uploaded image.
        assertNotEquals(sign, dog.getAvatar());
        assertTrue(ScreenSteps.image(dog.getAvatar()).length > 0);
        assertEquals(picker.groupBreeds.get(0).getFci(), dog.getDog_breed_fci());
        assertEquals(picker.groupBreeds.get(0).getName(), PrefsUtil.getString(app, "dog_breed"));
        controller.pause().stop().destroy();
    }
}
