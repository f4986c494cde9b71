/*
 * Robolectric tests in which a filled permit form must be paid on the payment activity before it
 * is sent. The two helpers share a flow: one opens and fills the form, and the other reads the
 * status of the most recent transaction the stub server stored. The first test fails one payment,
 * then completes one, and checks that exactly one submission with the form's fields reaches the
 * server. The second test adds an optional photo field by editing the served modules file, and
 * restores that file in a finally block.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.zenrera.soda.payments.StripePaymentCollectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.server.SodaServer;

/** A form with a product list is paid on the payment screen, and sent once the payment completes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class PaymentTest extends AppTest {

    /**
     * Starts the app, opens the permit form from the More menu and fills the three inputs the
     * tests rely on. The plate value is asserted again in the sent body.
     */
    private void openFilledPermitForm() {
        startApp();
        tap("More");
        tap("Parking Permit");
        fill("name", "Jane Doe");
        fill("email", "jane@example.org");
        fill("plate", "ABC 123");
    }

    /**
     * Takes the newest stored transaction, so every earlier test's transactions are ignored. With
     * none stored, get(-1) throws.
     */
    private String lastTransactionStatus() {
        List<JsonObject> transactions = sServer.getStored("transactions");
        return transactions.get(transactions.size() - 1).get("status").getAsString();
    }

    @Test
    public void permitIsSentOnlyOnceItIsPaid() {
        openFilledPermitForm();
        tap("Pay and apply");
        assertTrue(mDevice.top() instanceof StripePaymentCollectActivity);
        assertTrue(mDevice.texts().containsAll(Arrays.asList("Residential parking permit, one month", "$25.75", "Jane Doe")));

        // No payment can be taken: the payment sheet answers unpaid.
        tap("Pay");
        // The failed payment leaves the app on the payment screen, with the transaction still
        // pending and nothing posted to send-data.
        assertTrue(mDevice.top() instanceof StripePaymentCollectActivity);
        assertEquals("pending", lastTransactionStatus());
        assertTrue(sServer.getReceived("send-data").isEmpty());

        // Arms the stubbed sheet so that only its next presentation succeeds; the earlier tap
        // stayed unpaid because this was not yet called.
        PaymentSheet.completeNextPresentation();
        tap("Pay");
        tap("OK");
        assertEquals("paid", lastTransactionStatus());
        assertTrue(mDevice.texts().contains("Your permit application was received."));
        List<SodaServer.Received> sent = sServer.getReceived("send-data");
        assertEquals(1, sent.size());
        // The single submission goes to the permit form's own path and carries both the chosen
        // permit type and the typed plate.
        assertTrue(sent.get(0).path.endsWith("/demo_city/permit/form"));
        assertEquals("permit_month", sent.get(0).body.getAsJsonObject().get("permit_type").getAsString());
        assertEquals("ABC 123", sent.get(0).body.getAsJsonObject().get("plate").getAsString());
    }

    @Test
    public void permitWithAPhotoIsPaidBeforeItIsSent() throws IOException {
        // This must match the plate field's JSON text in modules.json exactly, or replace()
        // changes nothing and the photo field is never added.
        String plate = "{\"key\": \"plate\", \"type\": \"text\", \"value\": \"Licence plate\", \"rank\": 3, \"input\": true},";
        restartServer("modules.json", m -> m.replace(plate, plate
                + "{\"key\": \"plate_photo\", \"type\": \"photo\", \"value\": \"Plate photo\", \"rank\": 3, \"input\": true, \"optional\": true},"));
        try {
            openFilledPermitForm();
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plate.png");
            // Files.copy throws if the target already exists, so the cache file must not be left
            // over from an earlier run.
            Files.copy(new File("stubs/server/data/static/photo.png").toPath(), picked.toPath());
            tap("Plate photo");
            mDevice.pick(picked);
            tap("Pay and apply");

            assertTrue(mDevice.top() instanceof StripePaymentCollectActivity);
            assertTrue(sServer.getReceived("send-data").isEmpty());
        } finally {
            // Serves the unedited modules file again, so later tests never see the extra photo
            // field.
            restartServer("modules.json", m -> m);
        }
    }
}
