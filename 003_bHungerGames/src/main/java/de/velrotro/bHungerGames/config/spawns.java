/*
 * Registers default spawn positions for configutil to write into config.yml. Each call to addSpawn
 * appends to all ten static lists, five of values and five of paths, so index i in every list
 * belongs to the same named spawn. The static block registers spawn, redstonetorch and the
 * numbered points 1 to 24, 26 entries in all. configutil reads only the paths and values, never
 * the names themselves.
 */
package de.velrotro.bHungerGames.config;

import java.util.ArrayList;
import java.util.List;

public class spawns {

	public static String spawnsPath = "spawns.";
	/**
	 * Values and paths come in pairs per axis; changing a list outside addSpawn would break the
	 * index pairing that configutil relies on.
	 */
	public static List<Double> xSpawn = new ArrayList<Double>();
	public static List<String> xSpawnPath = new ArrayList<String>();
	public static List<Double> ySpawn = new ArrayList<Double>();
	public static List<String> ySpawnPath = new ArrayList<String>();
	public static List<Double> zSpawn = new ArrayList<Double>();
	public static List<String> zSpawnPath = new ArrayList<String>();
	public static List<Double> yawSpawn = new ArrayList<Double>();
	public static List<String> yawSpawnPath = new ArrayList<String>();
	public static List<Double> pitchSpawn = new ArrayList<Double>();
	public static List<String> pitchSpawnPath = new ArrayList<String>();
	
	static {
		// Arguments run name, x, y, z, yaw, pitch; every numbered point shares y 20.0, while spawn
		// and redstonetorch use their own heights.
		addSpawn("spawn",32.447212057277056, 40.0, 1.477693793484974, 90.60000610351562, 2.849998712539673);
		// Registered with a yaw and pitch of 0, unlike the other entries.
		addSpawn("redstonetorch",29.300000011920908, 32.0, -4.562014049535697, 0, 0);
		addSpawn("1",20.396061560550713, 20.0, 0.5824806770561675, 90.9000015258789, -0.15007725358009338);
		addSpawn("2",17.475632934517137, 20.0, 10.425491857415748, 124.65000915527344, 6.300006866455078);
		addSpawn("3",10.56005683954776, 20.0, 17.69014456633347, 151.65008544921875, 1.799980878829956);
		addSpawn("4",0.4291605535968501, 20.0, 20.64576292081872, 180.7501220703125, 0.4499864876270294);
		addSpawn("5",-9.553487428924846, 20.0, 17.53882790655723, 213.3003692626953, 2.550008773803711);
		addSpawn("6",-16.66837237847475, 20.0, 10.45736403433107, 241.50027465820312, 1.0499697923660278);
		addSpawn("7",-19.478581073252695, 20.0, 0.48409246406956796, 271.6500549316406, 1.7999908924102783);
		addSpawn("8",-16.480734974054236, 20.0, -9.433741919607314, 302.3999938964844, 1.64997136592865);
		addSpawn("9",-9.490650105160773, 20.0, -16.47787808551261, 334.3502197265625, 0.2999962866306305);
		addSpawn("10",0.4855722575957343, 20.0, -19.35478585173289, 0.1549072265625, 1.049993872642517);
		addSpawn("11",10.553276092701914, 20.0, -16.412712434737795, 33.1502685546875, 1.500007152557373);
		addSpawn("12",17.335992700328077, 20.0, -9.58575998190868, 58.050506591796875, 2.8499319553375244);
		addSpawn("13",19.49037083339517, 20.0, 5.571493155104419, 103.65069580078125, 1.9499975442886353);
		addSpawn("14",14.42498552226271, 20.0, 14.62986748320882, 135.75082397460938, 4.800005912780762);
		addSpawn("15",5.491557370568296, 20.0, 19.43038658109637, 164.85089111328125, 1.7999684810638428);
		addSpawn("16",-4.567008352305471, 20.0, 19.522005367671408, 194.2506103515625, 0.7499848008155823);
		addSpawn("17",-13.53982559844141, 20.0, 14.456961792733875, 225.1502685546875, 3.000018358230591);
		addSpawn("18",-18.631150262700295, 20.0, 5.504584564863051, 255.90106201171875, 0.7499477863311768);
		addSpawn("19",-18.51295701417976, 20.0, -4.4398633979234, 286.05145263671875, 1.7999846935272217);
		addSpawn("20",-13.300000011920929, 20.0, -13.64111384980158, 315.60113525390625, 2.7000067234039307);
		addSpawn("21",-4.3011772088373394, 20.0, -18.3973891793292, 344.70159912109375, 1.3499584197998047);
		addSpawn("22",5.43225456526406, 20.0, -18.3777752692404, 15.30157470703125, 1.500004768371582);
		addSpawn("23",14.488471821877376, 20.0, -13.57342767269481, 43.95147705078125, 3.1500418186187744);
		addSpawn("24",19.586011775430542, 20.0, -4.301082647072768, 78.45159912109375, 3.0000152587890625);
	}

	/**
	 * Builds five keys from the name, so spawn 3 stores spawns.3.x, spawns.3.y, spawns.3.z,
	 * spawns.3.yaw and spawns.3.pitch; the values are boxed into Double on their way into the
	 * lists.
	 */
	public static void addSpawn(String n, double x, double y, double z, double yaw, double pitch) {
		xSpawn.add(x);
		ySpawn.add(y);
		zSpawn.add(z);
		yawSpawn.add(yaw);
		pitchSpawn.add(pitch);
		xSpawnPath.add(spawnsPath + n + ".x");
		ySpawnPath.add(spawnsPath + n + ".y");
		zSpawnPath.add(spawnsPath + n + ".z");
		yawSpawnPath.add(spawnsPath + n + ".yaw");
		pitchSpawnPath.add(spawnsPath + n + ".pitch");
	}

}
