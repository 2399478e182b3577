/*
 * Drives the app under Robolectric against a local LeagueServer. Each test starts the server and
 * launches main, then types, taps tabs, list cells and dialog buttons, and checks the screen
 * flattened to text. Every tap goes through settle, so the page's downloads and redraws finish
 * before the next check. Views are reached first by resource id and then by child position, so the
 * tests follow the nesting of the layouts and of the list and tab views.
 */
package com.quaravia.pdm;

import android.app.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.net.URL;
import league.LeagueServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the app from main's start, against the league stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
/**
 * The empty form's tail: the version line, each field's hint in brackets, then both button labels.
 */
private static final String LOGIN_FORM = "v2.3\n[Email]\n[Contraseña]\nAceptar\nCancelar\n";
private LeagueServer server;
private main app;

@Before
public void start() throws Exception {
server = LeagueServer.start();
app = launch();
}

@After
public void stop() {
server.stop();
}

static main launch() {
main a = Robolectric.buildActivity(main.class).setup().get();
settle();
return a;
}

/** Runs the main thread until no download is left. */
static void settle() {
// Ten seconds at most, so a download that never ends stops the wait instead of hanging the test.
long end = System.currentTimeMillis() + 10000;
// The do-while idles once even when nothing is running, so callbacks that are already posted get
// handled.
do shadowOf(Looper.getMainLooper()).idle();
while ((httpjob.running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
}

/** A line a text; hints in [], a picker's choice in <>. */
static String screen(Activity a) {
return texts(a.findViewById(android.R.id.content), new StringBuilder()).toString();
}

private static StringBuilder texts(View v, StringBuilder s) {
// INVISIBLE and GONE views drop out together with all their children.
if (v.getVisibility() != View.VISIBLE) return s;
// A Spinner is a ViewGroup; returning here keeps the item view it draws from printing the choice a
// second time.
if (v instanceof Spinner) return s.append('<').append(((Spinner) v).getSelectedItem()).append(">\n");
if (v instanceof TextView) return s.append(((TextView) v).length() == 0 ? "[" + ((TextView) v).getHint() + "]" : ((TextView) v).getText()).append('\n');
for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
return s;
}

private static int pictures(View v) {
// Only backgrounds count, so a bitmap set as an ImageView's content adds nothing.
int n = v.getBackground() instanceof BitmapDrawable ? 1 : 0;
for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += pictures(((ViewGroup) v).getChildAt(i));
return n;
}

private void login(String email, String password) {
((EditText) app.findViewById(R.id.usuario)).setText(email);
((EditText) app.findViewById(R.id.password)).setText(password);
click(app.findViewById(R.id.aceptar));
}

private static void click(View v) {
v.performClick();
settle();
}

private void tab(int index) {
// The tab strip is the first child of the tabmenu view; going by the start screen, 0 is Home, 1
// Ranking and 2 User.
click(((ViewGroup) ((ViewGroup) app.findViewById(R.id.tabmenu)).getChildAt(0)).getChildAt(index));
}

private void tapItem(int index) {
// Inside the list base sit a ScrollView and then the column of cells, so index counts cells from
// the top.
click(((ViewGroup) ((ViewGroup) ((ViewGroup) app.findViewById(R.id.lista)).getChildAt(0)).getChildAt(0)).getChildAt(index));
}

private static String dialog() {
AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
}

private static void answer(int button) {
// The button's click raises msgbox_result, then settle waits for whatever the page does with it.
click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
}

@Test
public void startShowsTheTabsTheVersionAndTheLoginForm() {
assertEquals("Home\nRanking\nUser\n" + LOGIN_FORM, screen(app));
assertTrue(new File(app.getFilesDir(), "kvs/config.dat").exists());
}

@Test
public void loginFetchesTheUsersDataAndAnyOtherAnswerShowsAnError() {
login("ana@pdm.es", "mal");
assertEquals("Error: Contraseña incorrecta", dialog());
login("ana@pdm.es", "ana123");
assertEquals(1, main._usuario);
assertTrue(screen(app).contains("v2.3\nTorneo Liga Norte, edicion 5\n"));
}

@Test
public void cancelDrawsTheTabAgain() {
((EditText) app.findViewById(R.id.usuario)).setText("ana@pdm.es");
click(app.findViewById(R.id.cancelar));
assertTrue(screen(app).endsWith(LOGIN_FORM));
}

@Test
public void changeUserShowsTheLoginForm() {
login("ana@pdm.es", "ana123");
tab(2);
click(app.findViewById(R.id.changeuser));
assertTrue(screen(app).endsWith(LOGIN_FORM));
}

@Test
public void homeShowsTheBannerTheNextMatchOrThePodiumAndTheRound() {
login("ana@pdm.es", "ana123");
assertTrue(screen(app).endsWith("v2.3\nTorneo Liga Norte, edicion 5\nAbiertas las inscripciones para la jornada 6 del 2026-12-20\n"
+ "Pulsa para APUNTARTE\nTu próximo partido del 2026-12-20, pista 2\nAna Ruiz\nLuis Gil\nEva Sanz\nJon Vela\n"
+ "Jornada #5, del 2026-12-13\nPartido 9\nAna Ruiz - Luis Gil\n6-3\nEva Sanz - Jon Vela\n4-6\nAna Ruiz - Eva Sanz\n6-2\n"
+ "Luis Gil - Jon Vela\n6-1\nAna Ruiz - Jon Vela\n3-6\nLuis Gil - Eva Sanz\n7-5\n"));
assertEquals(4, pictures(app.findViewById(R.id.lista)));
tab(2);
click(app.findViewById(R.id.changeuser));
login("rita@pdm.es", "rita123");
tab(0);
// After switching users, the page shows the last edition's winners where a next match stood.
assertTrue(screen(app).contains("APUNTARTE\nGanadores de la edición 4:\nRita Mora\nEva Sanz\nLuis Gil\nJornada #5"));
}

@Test
public void tappingTheBannerSignsUpOrWithdraws() throws Exception {
login("ana@pdm.es", "ana123");
tapItem(1);
assertEquals("Jugar la próxima jornada: ¿Desea Apuntarse?", dialog());
answer(AlertDialog.BUTTON_NEGATIVE);
tapItem(1);
answer(AlertDialog.BUTTON_POSITIVE);
assertTrue(screen(app).contains("Ya estás apuntado a la jornada 6 del 2026-12-20\nHay 3 apuntados\nPulsa para BORRARTE\n"));
// withdrawn elsewhere meanwhile: refused
new URL(System.getProperty(httpjob.SERVER) + "/api/v1/appuntarse/token=0000000000163B72&torneo=7&accion=Borrarse/").openStream().close();
tapItem(1);
answer(AlertDialog.BUTTON_POSITIVE);
AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
assertEquals("Jugar la próxima jornada: No se ha podido completar la petición. Inténtalo más tarde, o por la web.", dialog());
// Item 0 opens no dialog, so the latest dialog is still the refusal.
tapItem(0);
assertSame(refused, ShadowAlertDialog.getLatestAlertDialog());
}

@Test
public void rankingListsThePlayersInTheServersOrder() {
login("ana@pdm.es", "ana123");
tab(1);
// Ranking points keep the server's decimals here, while the User tab shows 12.4 for the same
// player's 12.37.
assertTrue(screen(app).endsWith("v2.3\nPos.\nJugador\nPuntos\n1\nEva Sanz\n15.2\n2\nAna Ruiz\n12.37\n3\nRita Mora\n11\n4\nLuis Gil\n9.8\n5\nJon Vela\n6.4\n"));
}

@Test
public void userTabShowsTheFiguresAndThePickerForMoreThanOneTournament() {
tab(2);
login("ana@pdm.es", "ana123");
assertTrue(screen(app).endsWith("v2.3\nAna Ruiz\nPuntos: 12.4\n8 partidos jugados\n1 exclusiones\n2 jornadas como coordinador\n"
+ "Cambiar usuario\n<Liga Norte>\nTorneo\n"));
click(app.findViewById(R.id.changeuser));
login("rita@pdm.es", "rita123");
assertTrue(screen(app).endsWith("Rita Mora\nPuntos: 11\n8 partidos jugados\n0 exclusiones\n1 jornadas como coordinador\nCambiar usuario\n"));
}

@Test
public void pickingATournamentFetchesItsDataButDrawingThePickerPicksNothing() {
login("ana@pdm.es", "ana123");
tab(2);
((Spinner) app.findViewById(R.id.torneo)).setSelection(1, false);
settle();
// Redrawing sets the picker by code; B4ASpinner raises nothing for the index it already holds, so
// nothing is fetched again.
tab(2);
assertEquals(9, main._torneo);
assertTrue(screen(app).endsWith("<Copa Sur>\nTorneo\n"));
tab(0);
assertTrue(screen(app).endsWith("v2.3\nTorneo Copa Sur, edicion 1\n"));
tab(1);
assertTrue(screen(app).endsWith("v2.3\nAún no hay ranking en esta edición\n"));
}

@Test
public void aLaterStartUsesTheStoredUser() {
login("ana@pdm.es", "ana123");
// Relaunching keeps the same Application, so main skips _process_globals and _usuario is not
// reset.
app = launch();
assertTrue(screen(app).startsWith("Home\nRanking\nUser\nv2.3\nTorneo Liga Norte, edicion 5\n"));
}
}
