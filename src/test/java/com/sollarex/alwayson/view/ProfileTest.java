/*
 * Tests the profile screen against a stored user, whose local copy and server copy are both read
 * back. The first test fills the local repository before launch and checks that the screen shows
 * it. It then saves edits through the toolbar action and checks that both copies changed. The
 * second test feeds invalid name and CPF pairs and checks that each one is refused with a toast
 * and that nothing is saved.
 */
package com.sollarex.alwayson.view;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.view.profile.ProfileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProfileTest extends AppTest {

    private static String text(ProfileActivity profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields, then fires the toolbar's edit-profile menu item as if it had been
     * selected, which is what submits the form.
     */
    private static void edit(ProfileActivity profile, String name, String cpf) {
        ((EditText) profile.findViewById(R.id.profile_name_edit)).setText(name);
        ((EditText) profile.findViewById(R.id.profile_cpf_edit)).setText(cpf);
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_edit_profile, 0);
    }

    @Test
    public void showsTheStoredUserAndSavesAnEditedNameAndCpf() {
        storedUser(customer(EMAIL));
        // The name and CPF are written locally before launch, so the assertions below show that
        // the fields are filled from the stored user.
        new UserRepositoryImpl().updateUser("Ana", "111.444.777-35");
        ProfileActivity profile = launch(ProfileActivity.class);
        assertEquals("Ana", text(profile, R.id.profile_name_edit));
        assertEquals(EMAIL, text(profile, R.id.profile_email_edit));
        assertEquals("111.444.777-35", text(profile, R.id.profile_cpf_edit));
        assertEquals(PASSWORD, text(profile, R.id.profile_password_edit));

        edit(profile, "Ana Maria", "529.982.247-25");
        // The confirmation toast is awaited before any state is read, so the checks below see the
        // finished update.
        waitForToast(string(R.string.toast_user_updated));
        JsonObject held = customerState(EMAIL);
        assertEquals("Ana Maria", held.get("name").getAsString());
        assertEquals("529.982.247-25", held.get("cpf").getAsString());
        User stored = new UserRepositoryImpl().getUser();
        assertEquals("Ana Maria", stored.getName());
        assertEquals("529.982.247-25", stored.getCpf());
    }

    @Test
    public void emptyNameEmptyCpfWrongCheckDigitsAndEqualDigitsAreRefused() {
        storedUser(customer(EMAIL));
        ProfileActivity profile = launch(ProfileActivity.class);
        // Row i pairs with errors[i]. 529.982.247-25 passes the mod-11 CPF rule: the first nine
        // digits weighted 10 down to 2 sum to 295, remainder 9, so 11-9 gives 2; adding that 2
        // with weights 11 down to 2 gives 347, remainder 6, so the last digit is 5. The refused
        // rows change the tenth digit, change the last digit, drop a digit, or use all-equal
        // digits.
        String[][] inputs = {{"", "52998224725"}, {"Bia", ""}, {"Bia", "111.111.111-11"},
                {"Bia", "52998224735"}, {"Bia", "52998224724"}, {"Bia", "5299822472"}};
        int[] errors = {R.string.validate_error_invalid_name, R.string.validate_error_invalid_cpf,
                R.string.error_invalid_cpf, R.string.error_invalid_cpf, R.string.error_invalid_cpf,
                R.string.error_invalid_cpf};
        for (int i = 0; i < errors.length; i++) {
            edit(profile, inputs[i][0], inputs[i][1]);
            assertEquals(string(errors[i]), toast());
        }
        // After every refusal the server name is still the one the customer was created with, and
        // the local CPF is still unset.
        assertEquals("Ana", customerState(EMAIL).get("name").getAsString());
        assertNull(new UserRepositoryImpl().getUser().getCpf());
    }
}
