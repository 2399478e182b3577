/*
 * Runs the app's main page: it loads the MainPage layout, builds a three-tab menu and draws every
 * screen as items of one customlistview, _lista. On creation it reads a stored user id from
 * main._kvs; if there is one, it starts two HTTP jobs, "home" and "perfil", and otherwise it shows
 * a login panel. _jobdone parses their JSON replies into _homedata and the cached "datosusu" map,
 * then redraws the selected tab through _tabmenu_tabclick. Login and sign-up taps run as resumable
 * state machines that await a dialog or an HTTP reply and then call _refreshdata. State shared
 * across calls lives in main._usuario, main._torneo, main._kvs, _homedata and _profiledata.
 */
package com.quaravia.pdm;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

/**
 * Static, so every instance shares it; it is filled by reflection the first time any instance
 * initializes and is reused after that.
 */
private static HashMap<String, Method> htSubs;
/**
 * Creates the BA only once per instance, then runs _class_globals, by reflection in shell mode and
 * as a raised event otherwise; until that runs, every field below is null.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.quaravia.pdm.b4xmainpage");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
	    this.getClass().getMethod("_class_globals", com.quaravia.pdm.b4xmainpage.class).invoke(this, new Object[] {null});
    }
    else {
        ba.raiseEvent2(null, true, "class_globals", false);
    }
}
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public as_tabmenuadvanced _tabmenu = null;
public b4ximageview _logo = null;
public customlistview _lista = null;
/**
 * Parsed JSON object from the "home" job, replaced wholesale on each reply; _initialize gives it
 * an empty initialized map, so the drawing code finds no keys before the first reply.
 */
public Map _homedata = null;
/**
 * Wrapper over the "datosusu" value in main._kvs; _jobdone rewrites both together so they stay the
 * same object.
 */
public Map _profiledata = null;
public B4XViewWrapper _aceptar = null;
public B4XViewWrapper _cancelar = null;
public B4XViewWrapper _password = null;
public B4XViewWrapper _usuario = null;
public B4XViewWrapper _changeuser = null;
public B4XViewWrapper _version = null;
/**
 * Replaced in _dibujar_perfil by the spinner view from the "perfil" layout; the wrapper made in
 * _class_globals is only a placeholder.
 */
public SpinnerWrapper _torneo = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Only starts the resumable sub and returns at once; the login result arrives later, after the
 * HTTP reply.
 */
public void _aceptar_click() throws Exception{
 new ResumableSub_Aceptar_Click(this).resume(ba, null);
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("MainPage",ba);
// Version label text is hard-coded here.
_version.setText(BA.ObjectToCharSequence("v2.3"));
ByteConverter _bc = new ByteConverter();
httpjob _j1 = new httpjob();
httpjob _j2 = new httpjob();
// Clears the tabs first so the three tabs are never added twice; their order (0 Home, 1 Ranking, 2
// User) must match the switch in _tabmenu_tabclick.
_tabmenu._cleartabs();
_tabmenu._gettabproperties().BackgroundColor = _xui.Color_RGB(200,200,200);
_tabmenu._gettabproperties().SelectedColor = _xui.Color_RGB(70,106,155);
_tabmenu._addtab("Home",_xui.LoadBitmapResize(File.getDirAssets(),"home-c.gif",64,64,true),_xui.LoadBitmapResize(File.getDirAssets(),"home.gif",64,64,true));
_tabmenu._addtab("Ranking",_xui.LoadBitmapResize(File.getDirAssets(),"sort-amount-desc-c.gif",64,64,true),_xui.LoadBitmapResize(File.getDirAssets(),"sort-amount-desc.gif",64,64,true));
_tabmenu._addtab("User",_xui.LoadBitmapResize(File.getDirAssets(),"user-c.gif",64,64,true),_xui.LoadBitmapResize(File.getDirAssets(),"user.gif",64,64,true));
_tabmenu._refresh();
_logo._setbitmap(_xui.LoadBitmap(File.getDirAssets(),"PDM_logo_peq.png"));
_logo._backgroundcolor = _xui.Color_RGB(200,200,200);
_tabmenu._setselectedindex(0);
_lista._clear();
_lista._pressedcolor = Common.Colors.White;
// Placeholder item, shown until a job reply triggers a redraw.
_lista._addtextitem("loading...\n","Value 1");
// The data folder is set before main._kvs opens, so config.dat is created under the "kvs" folder.
_xui.SetDataFolder("kvs");
main._kvs._initialize(ba,_xui.getDefaultFolder(),"config.dat");
// A stored id of 0 counts as logged out, just like a missing key, and leads to the login panel.
if (main._kvs._containskey("usuario") && 0.0 != BA.ObjectToNumber(main._kvs._get("usuario"))) { 
main._usuario = (int) (BA.ObjectToNumber(main._kvs._get("usuario")));
// Loads the cached profile so the User tab can draw before the "perfil" reply arrives.
_profiledata = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(main._kvs._get("datosusu"))));
// Session token derived from the stored user id
long _token = main._usuario*23+1456987;
// Token worked example: user 10 gives 10*23+1456987 = 1457217; LongsToBytes turns the long into 8
// bytes and HexFromBytes turns those into 16 hex characters for the URL.
_j1._initialize(ba,"home",this);
// Both jobs report to this page; _jobdone tells them apart by job name, because the order of the
// replies is not fixed.
_j1._download("https://league.example/api/v1/apphome/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"&torneo="+BA.NumberToString(main._torneo)+"/");
_j2._initialize(ba,"perfil",this);
_j2._download("https://league.example/api/v1/appperfil/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"&torneo="+BA.NumberToString(main._torneo)+"/");
 }else {
_dibujar_login();
 };
return "";
}
/**
 * Discards the login panel by redrawing whichever tab is selected.
 */
public String  _cancelar_click() throws Exception{
_tabmenu_tabclick(_tabmenu._getselectedindex());
return "";
}
/**
 * Shows the login panel whatever the current login state is.
 */
public String  _changeuser_click() throws Exception{
_dibujar_login();
return "";
}
/**
 * Gives every global a fresh, uninitialized wrapper; the maps become usable only through
 * Initialize or by being replaced with parsed JSON.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_tabmenu = new as_tabmenuadvanced();
_logo = new b4ximageview();
_lista = new customlistview();
_homedata = new Map();
_profiledata = new Map();
_aceptar = new B4XViewWrapper();
_cancelar = new B4XViewWrapper();
_password = new B4XViewWrapper();
_usuario = new B4XViewWrapper();
_changeuser = new B4XViewWrapper();
_version = new B4XViewWrapper();
_torneo = new SpinnerWrapper();
return "";
}
/**
 * Draws the Home tab from _homedata in this order: header, optional sign-up item, then either the
 * next-match panel or the podium, then the matches of the current round.
 */
public String  _dibujar_home() throws Exception{
CSBuilder _cs = new CSBuilder();
simplemediamanager _media = new simplemediamanager();
_media._initialize(ba);
// Checks the key store and not _homedata, so a logged-in user with no reply yet gets a header
// built from missing keys rather than the login panel.
if (Common.Not(main._kvs._containskey("usuario"))) { 
_dibujar_login();
 }else {
String _s = "Torneo "+BA.ObjectToString(_homedata.Get("torneo"))+", edicion "+BA.ObjectToString(_homedata.Get("edicion"));
_lista._clear();
_lista._addtextitem(_cs.Initialize().Bold().Size(20).Color(Common.Colors.Black).Append(BA.ObjectToCharSequence(_s)).PopAll().getObject(),"Valor 2");
// The sign-up item appears only when "inscripciones" is above 0 and "apuntado" is present; its
// item value ("Borrarse" or "Apuntarse") is exactly what _lista_itemclick tests.
if (_homedata.ContainsKey("inscripciones") && BA.ObjectToNumber(_homedata.Get("inscripciones"))>0.0 && _homedata.ContainsKey("apuntado")) { 
// The background colour is changed only around the one added item and reset afterwards, so only
// that item is blue.
_lista._defaulttextbackgroundcolor = _xui.Color_RGB(70,106,155);
if (1.0==BA.ObjectToNumber(_homedata.Get("apuntado"))) { 
_lista._addtextitem(_cs.Initialize().Color(Common.Colors.White).Append(BA.ObjectToCharSequence("Ya est\u00e1s apuntado a la jornada "+BA.ObjectToString(_homedata.Get("inscripciones"))+" del "+BA.ObjectToString(_homedata.Get("fechains"))+"\nHay "+BA.ObjectToString(_homedata.Get("nap"))+" apuntados\n")).Pop().Bold().Color(Common.Colors.White).Append(BA.ObjectToCharSequence("Pulsa para BORRARTE")).PopAll().getObject(),"Borrarse");
 }else {
_lista._addtextitem(_cs.Initialize().Color(Common.Colors.White).Append(BA.ObjectToCharSequence("Abiertas las inscripciones para la jornada "+BA.ObjectToString(_homedata.Get("inscripciones"))+" del "+BA.ObjectToString(_homedata.Get("fechains"))+"\n")).Pop().Bold().Color(Common.Colors.White).Append(BA.ObjectToCharSequence("Pulsa para APUNTARTE")).PopAll().getObject(),"Apuntarse");
 };
_lista._defaulttextbackgroundcolor = Common.Colors.White;
 };
// "partido" takes precedence: when it exists the podium is never drawn, even if "podio" is also
// present.
if (_homedata.ContainsKey("partido")) { 
// Index 1 holds a date string whose first 10 characters are shown and index 3 the court; player a
// uses index 3+3a for the name and 2+3a for the picture (a=1 gives 6 and 5, a=4 gives 15 and 14),
// so the list needs at least 16 entries.
List _partido = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_homedata.Get("partido"))));
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
// Fixed height of 620 dip for the next-match card, whatever text it holds.
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(620));
_p.LoadLayout("partido_actual",ba);
_p.SetColorAndBorder(_xui.Color_RGB(81,151,196),Common.DipToCurrent(1),Common.Colors.Gray,Common.DipToCurrent(25));
// The loaded layout's first child is a container, and all later view indexes are positions inside
// it.
PanelWrapper _pnl = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.GetView(0).getObject())));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(0).getObject()))).setText(BA.ObjectToCharSequence("Tu pr\u00f3ximo partido del "+BA.ObjectToString(_partido.Get(1)).substring(0,10)+", pista "+BA.ObjectToString(_partido.Get(3))));
// Views 1-4 are the player labels, views 5-8 their pictures
for (int _a = 1; _a <= 4; _a++) {
B4XViewWrapper _jugador = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(_a).getObject()));
_jugador.setText(BA.ObjectToCharSequence(_partido.Get(3+(3*_a))));
_jugador.SetTextAlignment("TOP","LEFT");
_jugador.setTextSize(16.0F);
_jugador.setTextColor(Common.Colors.White);
((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_jugador.getObject())))).setSingleLine(false);
_media._setmedia((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(4+_a).getObject())),BA.ObjectToString(_partido.Get(2+(3*_a))));
 }
_lista._add(_p,"Partido");
 }else 
{ if (_homedata.ContainsKey("podio")) { 
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(310));
_p.LoadLayout("podio",ba);
_p.SetColorAndBorder(_xui.Color_RGB(204,204,204),Common.DipToCurrent(1),Common.Colors.Gray,Common.DipToCurrent(0));
PanelWrapper _pnl = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.GetView(0).getObject())));
ImageViewWrapper _img = (ImageViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(_pnl.GetView(0).getObject())));
_img.setBitmap(_xui.LoadBitmap(File.getDirAssets(),"podio.jpg").getObject());
// Index 0 is the edition and indexes 1 to 3 are the three winners' names, shown in view order 2 to
// 4.
List _pd = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_homedata.Get("podio"))));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(1).getObject()))).setText(BA.ObjectToCharSequence("Ganadores de la edici\u00f3n "+BA.ObjectToString(_pd.Get(0))+":"));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(2).getObject()))).setText(BA.ObjectToCharSequence(_pd.Get(1)));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(3).getObject()))).setText(BA.ObjectToCharSequence(_pd.Get(2)));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(4).getObject()))).setText(BA.ObjectToCharSequence(_pd.Get(3)));
_lista._add(_p,"Podio");
 }}
;
// Each element of "partidos" is a list: index 0 is the match number, 1 to 4 the four players and 5
// to 10 six scores.
if (_homedata.ContainsKey("partidos")) { 
List _partidos = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_homedata.Get("partidos"))));
_s = BA.ObjectToString(_homedata.Get("fjugando"));
// substring(0,10) throws if "fjugando" is shorter than 10 characters.
_lista._addtextitem(_cs.Initialize().Bold().Append(BA.ObjectToCharSequence("Jornada #"+BA.ObjectToString(_homedata.Get("jugando"))+", del "+_s.substring(0,10))).PopAll().getObject(),"123");
final int _size = _partidos.getSize();
for (int _a = 0; _a < _size; _a++) {
List _partido = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_partidos.Get(_a))));
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(250));
_p.LoadLayout("partido",ba);
_p.SetColorAndBorder(_xui.Color_White,0,Common.Colors.Gray,Common.DipToCurrent(25));
PanelWrapper _pnl = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.GetView(0).getObject())));
((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(0).getObject())))).setText(BA.ObjectToCharSequence("Partido "+BA.ObjectToString(_partido.Get(0))));
// Odd views hold the pairings, even views the results
LabelWrapper _pair1 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(1).getObject())));
LabelWrapper _pair2 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(3).getObject())));
LabelWrapper _pair3 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(5).getObject())));
LabelWrapper _pair4 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(7).getObject())));
LabelWrapper _pair5 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(9).getObject())));
LabelWrapper _pair6 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(11).getObject())));
LabelWrapper _score1 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(2).getObject())));
LabelWrapper _score2 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(4).getObject())));
LabelWrapper _score3 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(6).getObject())));
LabelWrapper _score4 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(8).getObject())));
LabelWrapper _score5 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(10).getObject())));
LabelWrapper _score6 = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_pnl.GetView(12).getObject())));
// The six labels cover every pair of the four players: 1-2, 3-4, 1-3, 2-4, 1-4, 2-3; each score at
// index 5 to 10 sits beside the pair in the same order.
_pair1.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(1))+" - "+BA.ObjectToString(_partido.Get(2))));
_pair2.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(3))+" - "+BA.ObjectToString(_partido.Get(4))));
_pair3.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(1))+" - "+BA.ObjectToString(_partido.Get(3))));
_pair4.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(2))+" - "+BA.ObjectToString(_partido.Get(4))));
_pair5.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(1))+" - "+BA.ObjectToString(_partido.Get(4))));
_pair6.setText(BA.ObjectToCharSequence(BA.ObjectToString(_partido.Get(2))+" - "+BA.ObjectToString(_partido.Get(3))));
_score1.setText(BA.ObjectToCharSequence(_partido.Get(5)));
_score2.setText(BA.ObjectToCharSequence(_partido.Get(6)));
_score3.setText(BA.ObjectToCharSequence(_partido.Get(7)));
_score4.setText(BA.ObjectToCharSequence(_partido.Get(8)));
_score5.setText(BA.ObjectToCharSequence(_partido.Get(9)));
_score6.setText(BA.ObjectToCharSequence(_partido.Get(10)));
// The item value is "partido" plus the match number; item clicks ignore it because only the
// sign-up values trigger an action.
_lista._add(_p,"partido"+BA.ObjectToString(_partido.Get(0)));
 }
 };
// Scrolls back to the top after the list has been rebuilt.
_lista._scrolltoitem(0);
 };
return "";
}
/**
 * Replaces the whole list with one 280 dip login panel; its value "Partido" is ignored by item
 * clicks.
 */
public String  _dibujar_login() throws Exception{
_lista._clear();
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(280));
_p.LoadLayout("login",ba);
_p.SetColorAndBorder(Common.Colors.White,0,Common.Colors.Gray,0);
_lista._add(_p,"Partido");
return "";
}
/**
 * Draws the User tab from _profiledata; it needs the cached "datosusu" key, and without it the
 * login panel is drawn instead.
 */
public String  _dibujar_perfil() throws Exception{
if (Common.Not(main._kvs._containskey("datosusu"))) { 
_dibujar_login();
 }else {
_lista._clear();
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),_lista._asview().getHeight());
_p.LoadLayout("perfil",ba);
_p.SetColorAndBorder(Common.Colors.White,0,Common.Colors.White,Common.DipToCurrent(25));
PanelWrapper _pnl = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.GetView(0).getObject())));
B4XViewWrapper _nombre = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(1).getObject()));
B4XViewWrapper _puntos = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(2).getObject()));
B4XViewWrapper _jugados = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(3).getObject()));
B4XViewWrapper _exclusiones = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(4).getObject()));
B4XViewWrapper _coord = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(5).getObject()));
_nombre.setText(BA.ObjectToCharSequence(_profiledata.Get("nombre")));
_nombre.setTextColor(Common.Colors.Black);
// Points rounded to one decimal
double _points = Common.Round(BA.ObjectToNumber(_profiledata.Get("puntos"))*10.0);
// Worked example: puntos 12.345 becomes 123.45, rounds to 123, and is shown as 12.3.
_puntos.setText(BA.ObjectToCharSequence("Puntos: "+BA.NumberToString(_points/10.0)));
_jugados.setText(BA.ObjectToCharSequence(BA.ObjectToString(_profiledata.Get("partidos"))+" partidos jugados"));
_exclusiones.setText(BA.ObjectToCharSequence(BA.ObjectToString(_profiledata.Get("efs"))+" exclusiones"));
_coord.setText(BA.ObjectToCharSequence(BA.ObjectToString(_profiledata.Get("coord"))+" jornadas como coordinador"));
Map _torneos = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_profiledata.Get("torneos"))));
// The spinner appears only for more than one tournament; map keys are tournament ids and values
// are names, and the entry whose key equals main._torneo is selected.
if (_torneos.getSize()>1) { 
// A new layout is loaded on every draw, so this spinner starts empty each time and its items
// follow the map's order, the same order _torneo_itemclick uses.
_torneo = (SpinnerWrapper)(AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner)(_pnl.GetView(7).getObject())));
final int _limit = _torneos.getSize()-1;
for (int _i = 0; _i <= _limit; _i++) {
_torneo.Add(BA.ObjectToString(_torneos.GetValueAt(_i)));
if (main._torneo==BA.ObjectToNumber(_torneos.GetKeyAt(_i))) { 
_torneo.setSelectedIndex(_i);};
 }
 }else {
// With one tournament or none, the current tournament is taken from "tactual" and the selector
// views 7 and 8 are hidden.
main._torneo = (int) (BA.ObjectToNumber(_profiledata.Get("tactual")));
_pnl.GetView(7).setVisible(false);
_pnl.GetView(8).setVisible(false);
 };
simplemediamanager _media = new simplemediamanager();
_media._initialize(ba);
// View 0 of the container receives the profile picture from "imagen".
_media._setmedia((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(0).getObject())),BA.ObjectToString(_profiledata.Get("imagen")));
_lista._add(_p,"perf");
 };
return "";
}
/**
 * Draws the Ranking tab: a header row and one row per entry, all built from the same "ranking"
 * layout.
 */
public String  _dibujar_ranking() throws Exception{
if (Common.Not(main._kvs._containskey("usuario"))) { 
_dibujar_login();
 }else {
_lista._clear();
if (_homedata.ContainsKey("ranking")) { 
List _ranking = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_homedata.Get("ranking"))));
B4XViewWrapper _p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(40));
_p.LoadLayout("ranking",ba);
_p.SetColorAndBorder(_xui.Color_RGB(70,106,155),0,_xui.Color_RGB(81,151,196),Common.DipToCurrent(25));
PanelWrapper _pnl = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.GetView(0).getObject())));
B4XViewWrapper _pos = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(0).getObject()));
_pos.setText(BA.ObjectToCharSequence("Pos."));
_pos.setTextColor(Common.Colors.White);
B4XViewWrapper _jugador = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(1).getObject()));
_jugador.setText(BA.ObjectToCharSequence("Jugador"));
_jugador.setTextColor(Common.Colors.White);
B4XViewWrapper _puntos = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnl.GetView(2).getObject()));
_puntos.setText(BA.ObjectToCharSequence("Puntos"));
_puntos.setTextColor(Common.Colors.White);
_lista._add(_p,"Partido");
final int _size = _ranking.getSize();
// The position shown is just the list order starting at 1, so the server's list order decides the
// ranking.
int _puesto = 1;
for (int _a = 0; _a < _size; _a++) {
List _datos = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_ranking.Get(_a))));
B4XViewWrapper _fila = _xui.CreatePanel(ba,"");
_fila.SetLayoutAnimated(0,0,0,_lista._asview().getWidth(),Common.DipToCurrent(40));
_fila.LoadLayout("ranking",ba);
_fila.SetColorAndBorder(_xui.Color_White,0,_xui.Color_White,Common.DipToCurrent(25));
PanelWrapper _pnlfila = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_fila.GetView(0).getObject())));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnlfila.GetView(0).getObject()))).setText(BA.ObjectToCharSequence(_puesto));
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnlfila.GetView(1).getObject()))).setText(BA.ObjectToCharSequence(_datos.Get(0)));
// Points are stored in hundredths
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnlfila.GetView(2).getObject()))).setText(BA.ObjectToCharSequence(BA.ObjectToNumber(_datos.Get(1))/100.0));
_lista._add(_fila,"Partido");
_puesto = _puesto+1;
 }
// Scrolls only when at least one row exists.
if (_ranking.getSize()>0) { 
_lista._scrolltoitem(0);};
 }else {
// Shown when the home reply has no "ranking" key at all; an empty list shows only the header.
_lista._addtextitem("A\u00fan no hay ranking en esta edici\u00f3n","Valor 2");
 };
 };
return "";
}
/**
 * innerInitialize must come first, because it runs _class_globals, which creates the _homedata
 * wrapper that is initialized next.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_homedata.Initialize();
return "";
}
/**
 * Handles replies from the "home" and "perfil" jobs; after either one succeeds, the selected tab
 * is redrawn, so it is usually drawn twice once both have arrived.
 */
public String  _jobdone(httpjob _j) throws Exception{
JSONParser _jp = new JSONParser();
if (_j._success) { 
if (_j._jobname.equals("home")) {
String _s = _j._getstring2("UTF-8");
Common.LogImpl("0851978",_s,0);
_jp.Initialize(_s);
// NextObject expects the reply to be a JSON object at its top level.
_homedata = _jp.NextObject();
 } else if (_j._jobname.equals("perfil")) {
String _s = _j._getstring2("UTF-8");
Common.LogImpl("0851986",_s,0);
_jp.Initialize(_s);
// The profile is written to the key store first and then read back, so the cache and _profiledata
// refer to the same map and the cache survives a restart.
main._kvs._put("datosusu",_jp.NextObject().getObject());
_profiledata = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(main._kvs._get("datosusu"))));
if (_profiledata.ContainsKey("tactual")) { 
// A "tactual" in the reply overrides whatever tournament was selected before.
main._torneo = (int) (BA.ObjectToNumber(_profiledata.Get("tactual")));};
 }
_tabmenu_tabclick(_tabmenu._getselectedindex());
 }else {
// On failure only a message is shown and the tab is not redrawn.
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence("No se han podido cargar los datos"),BA.ObjectToCharSequence("Error"));
 };
// Runs on both success and failure, so every job is released.
_j._release();
return "";
}
public void  _lista_itemclick(int _index,Object _value) throws Exception{
 new ResumableSub_Lista_ItemClick(this,_index,_value).resume(ba, null);
}
/**
 * Same requests as on page creation, except that when main._torneo is 0 (right after login) the
 * profile is requested without a tournament, and its "tactual" then sets one.
 */
public String  _refreshdata() throws Exception{
ByteConverter _bc = new ByteConverter();
httpjob _j1 = new httpjob();
httpjob _j2 = new httpjob();
long _token = main._usuario*23+1456987;
_j1._initialize(ba,"home",this);
_j1._download("https://league.example/api/v1/apphome/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"&torneo="+BA.NumberToString(main._torneo)+"/");
_j2._initialize(ba,"perfil",this);
if (main._torneo==0) { 
_j2._download("https://league.example/api/v1/appperfil/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"/");
 }else {
_j2._download("https://league.example/api/v1/appperfil/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"&torneo="+BA.NumberToString(main._torneo)+"/");
 };
return "";
}
public String  _tabmenu_tabclick(int _index) throws Exception{
// Indexes outside 0 to 2 draw nothing and leave the list as it is.
switch (_index) {
case 0: {
_dibujar_home();
 break; }
case 1: {
_dibujar_ranking();
 break; }
case 2: {
_dibujar_perfil();
 break; }
}
;
return "";
}
public String  _torneo_itemclick(int _position,Object _value) throws Exception{
Map _torneos = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_profiledata.Get("torneos"))));
// The spinner position is used as an index into the tournaments map; this works because
// _dibujar_perfil added the items in the map's order.
main._torneo = (int) (BA.ObjectToNumber(_torneos.GetKeyAt(_position)));
_refreshdata();
return "";
}
/**
 * Stores the sender, then dispatches only these two sub names directly; every other name returns
 * the SubNotFound marker.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
	return _b4xpage_created((B4XViewWrapper) args[0]);
}
if (BA.fastSubCompare(sub, "JOBDONE")) {
	return _jobdone((httpjob) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Runs the sign-up flow as a state machine whose fields keep the locals across suspensions: check
 * the item value, ask with a dialog, send the request, then refresh or show an error, and finally
 * release the job.
 */
public static class ResumableSub_Lista_ItemClick extends BA.ResumableSub {
	public ResumableSub_Lista_ItemClick(b4xmainpage parent,int _index,Object _value) {
		this.parent = parent;
		this._index = _index;
		this._value = _value;
	}
	b4xmainpage parent;
	int _index;
	Object _value;
	Object _sf = null;
	int _result = 0;
	httpjob _j = null;
	ByteConverter _bc = null;
	long _token = 0L;

	@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
// Values other than the two sign-up actions go straight to state 14 and finish without doing
// anything.
if (!_value.equals("Apuntarse") && !_value.equals("Borrarse")) {
break;
}
// This user id never gets the sign-up dialog
if (main._usuario != 164) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Buttons are "Sí" (positive), an empty cancel button and "No" (negative); the returned object
// identifies this dialog so WaitFor resumes on its msgbox_result.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,BA.ObjectToCharSequence("\u00bfDesea "+BA.ObjectToString(_value)+"?"),BA.ObjectToCharSequence("Jugar la pr\u00f3xima jornada"),"S\u00ed","","No",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 15;
return;

case 4:
this.state = 13;
// Only the positive button goes on to the request; "No" or dismissing the dialog skips to state
// 13.
if (_result == android.content.DialogInterface.BUTTON_POSITIVE) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_j = new httpjob();
_bc = new ByteConverter();
_token = main._usuario*23+1456987;
// The job has no name; its reply comes back through WaitFor on _j, which matches it to this job.
_j._initialize(ba,"",parent);
// The accion parameter is the item value itself, "Apuntarse" or "Borrarse".
_j._download("https://league.example/api/v1/appuntarse/token="+_bc.HexFromBytes(_bc.LongsToBytes(new long[]{_token}))+"&torneo="+BA.NumberToString(main._torneo)+"&accion="+BA.ObjectToString(_value)+"/");
Common.WaitFor("jobdone", ba, this, _j);
this.state = 16;
return;

case 7:
this.state = 12;
if (_j._success) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// Refetches both replies so the sign-up item shows the new state after the redraw.
parent._refreshdata();
break;

case 11:
this.state = 12;
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence("No se ha podido completar la petici\u00f3n. Int\u00e9ntalo m\u00e1s tarde, o por la web."),BA.ObjectToCharSequence("Jugar la pr\u00f3xima jornada"));
break;

case 12:
this.state = 13;
_j._release();
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
break;

case 15:
this.state = 4;
// The awaited result is the dialog button as an int, compared with DialogInterface constants.
_result = (Integer) result[0];
break;

case 16:
this.state = 7;
_j = (httpjob) result[0];
break;

default:
break;
            }
        }
    }
}
/**
 * Runs the login as a state machine with catchState 24, so any exception inside is logged and the
 * flow still ends at state 25.
 */
public static class ResumableSub_Aceptar_Click extends BA.ResumableSub {
	public ResumableSub_Aceptar_Click(b4xmainpage parent) {
		this.parent = parent;
	}
	b4xmainpage parent;
	ByteConverter _bc = null;
	StringUtils _sc = null;
	httpjob _j = null;
	boolean _ok = false;
	String _res = "";
	long _token = 0L;

	@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 25;
this.catchState = 24;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 24;
_bc = new ByteConverter();
_sc = new StringUtils();
_j = new httpjob();
_j._initialize(ba,"",parent);
// Email and password are each converted to UTF-8 bytes and Base64 before being placed in the URL.
_j._download("https://league.example/api/v1/applogin/email="+_sc.EncodeBase64(_bc.StringToBytes(parent._usuario.getText(),"utf-8"))+"&passw="+_sc.EncodeBase64(_bc.StringToBytes(parent._password.getText(),"utf-8")));
Common.WaitFor("jobdone", ba, this, _j);
this.state = 26;
return;

case 4:
this.state = 17;
if (_j._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_res = _j._getstring();
break;

case 7:
this.state = 16;
// The reply must contain "OK_", and the text after the first underscore must be a number; any
// other successful reply leaves _res as the server's text.
if (_res.contains("OK_")) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 15;
if (Common.IsNumber(_res.substring(_res.indexOf("_")+1))) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
// The server answers OK_<token>; the user id is recovered from the token
_token = (long)(Double.parseDouble(_res.substring(_res.indexOf("_")+1)));
// Worked example: "OK_1457217" gives (1457217-1456987)/23 = 10; a token that is not an exact
// multiple is truncated by the int cast, so 1457220 also gives 10.
main._usuario = (int) ((_token-1456987L)/23.0);
// Stored so the next start skips the login panel.
main._kvs._put("usuario",main._usuario);
// Resetting the tournament to 0 makes _refreshdata ask for the profile without one, and the
// reply's "tactual" then picks it.
main._torneo = 0;
parent._refreshdata();
_ok = true;
break;

case 14:
this.state = 15;
_res = "No se ha podido cambiar el usuario";
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 22;
if (Common.Not(_ok)) { 
this.state = 19;
}
break;

case 19:
this.state = 22;
// Shows either the default message or the raw server reply, whichever _res holds when the login
// did not succeed.
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(_res),BA.ObjectToCharSequence("Error"));
break;

case 22:
this.state = 25;
_j._release();
break;

case 24:
this.state = 25;
this.catchState = 0;
// An exception is only logged and no dialog is shown.
Common.LogImpl("01114148",BA.ObjectToString(Common.LastException(ba)),0);
break;

case 25:
this.state = -1;
this.catchState = 0;
// Always redraws the selected tab; if no user is stored yet, Home and Ranking fall back to the
// login panel again.
parent._tabmenu_tabclick(parent._tabmenu._getselectedindex());
break;

case 26:
this.state = 4;
_j = (httpjob) result[0];
// Resets the outcome as soon as the reply arrives, so the default error text is what remains if
// the job failed.
_ok = false;
_res = "No se ha podido cambiar el usuario";
break;

default:
break;
            }
        } catch (Exception e) {
			// With no catch target set, the exception goes to the caller; otherwise control jumps
			// to catchState, where LastException can read it.
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				ba.setLastException(e);
			}
		}
    }
}
}
}
