/*
 * Exercises the SDKCallbackInstance singleton, which keeps at most one callback per
 * SDKCallbackType. Each type expects one interface: SDKCallback for LOGIN and PURCHASE,
 * ShowViewCallback for FAQ, WEBVIEW and USERCENTER, and OnGameActionCallback for GAME_ACTION.
 * Callers cast what getCallback returns to that interface. The registry is shared across tests, so
 * the first test removes every type it registered.
 */
package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SDKCallbackInstanceTest {
    private final SDKCallbackInstance registry = SDKCallbackInstance.getInstance();
    /**
     * Records each callback invocation in order, so one toString compares the whole sequence.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void registeredCallbacksComeBackAsTheirTypesInterface() {
        registry.registerCallback(SDKCallbackType.LOGIN, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                heard.add("login " + statusCode + " " + params.get("msg"));
            }
        });
        registry.registerCallback(SDKCallbackType.FAQ, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                heard.add("faq show");
            }

            @Override
            public void onViewDismiss() {
                heard.add("faq dismiss");
            }
        });
        registry.registerCallback(SDKCallbackType.GAME_ACTION, new OnGameActionCallback() {
            @Override
            public void onOpenGameStore() {
                heard.add("store");
            }
        });
        ((SDKCallback) registry.getCallback(SDKCallbackType.LOGIN)).onResult(1, Collections.singletonMap("msg", "ok"));
        ((ShowViewCallback) registry.getCallback(SDKCallbackType.FAQ)).onViewShow();
        ((ShowViewCallback) registry.getCallback(SDKCallbackType.FAQ)).onViewDismiss();
        ((OnGameActionCallback) registry.getCallback(SDKCallbackType.GAME_ACTION)).onOpenGameStore();
        assertEquals("[login 1 ok, faq show, faq dismiss, store]", heard.toString());

        // Removing gives back the kept wrapper; the type then falls back to the caller's default.
        assertTrue(registry.removeCallback(SDKCallbackType.LOGIN) instanceof SDKCallback);
        assertFalse(registry.hasCallback(SDKCallbackType.LOGIN));
        SDKCallback fallback = (statusCode, params) -> { };
        assertSame(fallback, registry.getCallbackOrDefault(SDKCallbackType.LOGIN, fallback));
        // Clears the shared singleton so that other tests see no callback registered here.
        registry.removeCallback(SDKCallbackType.FAQ);
        registry.removeCallback(SDKCallbackType.GAME_ACTION);
    }

    @Test
    public void unregisteredTypesFallBackToAStubOfTheirInterface() {
        assertTrue(registry.getCallback(SDKCallbackType.WEBVIEW) instanceof ShowViewCallback);
        assertTrue(registry.getCallback(SDKCallbackType.USERCENTER) instanceof ShowViewCallback);
        assertTrue(registry.getCallback(SDKCallbackType.GAME_ACTION) instanceof OnGameActionCallback);
        SDKCallback stub = (SDKCallback) registry.getCallback(SDKCallbackType.PURCHASE);
        // The stub accepts a null params map without throwing. It registers nothing, so
        // hasCallback stays false and removeCallback returns null.
        stub.onResult(0, null);
        assertFalse(registry.hasCallback(SDKCallbackType.PURCHASE));
        assertEquals(null, registry.removeCallback(SDKCallbackType.PURCHASE));
    }

    @Test
    public void aScreenTypeRefusesAResultCallback() {
        try {
            // The cast gives the lambda its SDKCallback type. Registering it for a screen type
            // throws ClassCastException and leaves nothing stored.
            registry.registerCallback(SDKCallbackType.WEBVIEW, (SDKCallback) (statusCode, params) -> { });
            // Reached only if registration accepted the mismatched callback.
            fail("a result callback was kept for a screen type");
        } catch (ClassCastException expected) {
            assertFalse(registry.hasCallback(SDKCallbackType.WEBVIEW));
        }
    }
}
