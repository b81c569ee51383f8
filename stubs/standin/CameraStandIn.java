/*
 * STAND-IN for the Wi-Fi ear camera (a device that cannot be had here). It speaks the two UDP
 * channels the app reads (net/UdpImageChannel, net/UdpSensorChannel) on a local address:
 *   image port 7070:  "2036"+challenge starts a stream of JPEG frames that it draws itself (a
 *                     moving dot and the frame number), each cut into packets of a 4-byte header
 *                     [frame no, 1 on the frame's last packet, packet count, packet index] and the
 *                     JPEG bytes; "2037" stops it.
 *   sensor port 7090: "55AA010F" starts packets every 300 ms: byte 0 0x55, bytes 1-2 the battery
 *                     reading big-endian (volts / 0.00741), bytes 3-8 x, y, z little-endian
 *                     (the tilt), byte 9 the charging flag.
 * Run: java stubs/standin/CameraStandIn.java [--address 127.0.0.1] [--battery 80] [--charging 0] [--tilt 0]
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public class CameraStandIn implements AutoCloseable {
    public static final int IMAGE_PORT = 7070, SENSOR_PORT = 7090;
    private static final int PAYLOAD = 1400;

    private final DatagramSocket imageSocket, sensorSocket;
    private final Set<SocketAddress> sensorClients = new LinkedHashSet<>();
    private volatile SocketAddress imageClient;
    private volatile boolean running = true;
    private volatile int batteryPercent, charging, tiltDegrees;
    private int frameNo;

    public CameraStandIn(String address, int batteryPercent, int charging, int tiltDegrees) throws IOException {
        this.batteryPercent = batteryPercent;
        this.charging = charging;
        this.tiltDegrees = tiltDegrees;
        InetAddress host = InetAddress.getByName(address);
        imageSocket = new DatagramSocket(new InetSocketAddress(host, IMAGE_PORT));
        sensorSocket = new DatagramSocket(new InetSocketAddress(host, SENSOR_PORT));
        thread("camera-image-commands", this::readImageCommands);
        thread("camera-image-stream", this::streamFrames);
        thread("camera-sensor-commands", this::readSensorCommands);
        thread("camera-sensor-stream", this::streamSensor);
    }

    /** Changes what the sensor channel reports, as the device's battery and position change. */
    public void set(int batteryPercent, int charging, int tiltDegrees) {
        this.batteryPercent = batteryPercent;
        this.charging = charging;
        this.tiltDegrees = tiltDegrees;
    }

    private void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private void readImageCommands() {
        byte[] buf = new byte[64];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                imageSocket.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() >= 2 && buf[0] == 0x20 && buf[1] == 0x36) imageClient = p.getSocketAddress();
            if (p.getLength() >= 2 && buf[0] == 0x20 && buf[1] == 0x37) imageClient = null;
        }
    }

    private void streamFrames() {
        while (running) {
            SocketAddress to = imageClient;
            try {
                if (to != null) sendFrame(to, jpeg(frameNo++));
                Thread.sleep(100);
            } catch (IOException | InterruptedException e) {
                if (!running) return;
            }
        }
    }

    private void sendFrame(SocketAddress to, byte[] jpeg) throws IOException {
        int count = (jpeg.length + PAYLOAD - 1) / PAYLOAD;
        for (int i = 0; i < count; i++) {
            int from = i * PAYLOAD, len = Math.min(PAYLOAD, jpeg.length - from);
            byte[] packet = new byte[4 + len];
            packet[0] = (byte) frameNo;
            packet[1] = (byte) (i == count - 1 ? 1 : 0);
            packet[2] = (byte) count;
            packet[3] = (byte) i;
            System.arraycopy(jpeg, from, packet, 4, len);
            imageSocket.send(new DatagramPacket(packet, packet.length, to));
        }
    }

    /** A 320x240 picture that changes each frame (a dot going round, the frame number) with a red mark at the top left. */
    public static byte[] jpeg(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 90, 160));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(250, 200, 60));
        double a = n * Math.PI / 15;
        g.fillOval((int) (160 + 70 * Math.cos(a)) - 20, (int) (120 + 70 * Math.sin(a)) - 20, 40, 40);
        g.setColor(new Color(220, 30, 30));
        g.fillRect(90, 50, 40, 40);
        g.setColor(Color.WHITE);
        g.drawString("frame " + n, 130, 125);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private void readSensorCommands() {
        byte[] buf = new byte[64];
        byte[] start = {0x55, (byte) 0xAA, 0x01, 0x0F};
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                sensorSocket.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() == 4 && Arrays.equals(Arrays.copyOf(buf, 4), start)) {
                synchronized (sensorClients) {
                    sensorClients.add(p.getSocketAddress());
                    if (sensorClients.size() > 8) sensorClients.remove(sensorClients.iterator().next());
                }
            }
        }
    }

    private void streamSensor() {
        while (running) {
            byte[] packet = sensorPacket(batteryPercent, charging, tiltDegrees);
            SocketAddress[] clients;
            synchronized (sensorClients) {
                clients = sensorClients.toArray(new SocketAddress[0]);
            }
            for (SocketAddress to : clients) {
                try {
                    sensorSocket.send(new DatagramPacket(packet, packet.length, to));
                } catch (IOException ignored) {
                    // the phone's socket is gone
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The packet the app reads: battery 3.5 V (0 %) .. 4.2 V (100 %), tilt as gravity on x and z. */
    static byte[] sensorPacket(int batteryPercent, int charging, int tiltDegrees) {
        int reading = (int) Math.round((3.5 + batteryPercent * 0.7 / 100) / (0.00247 * 3));
        double a = Math.toRadians(tiltDegrees);
        int x = (int) Math.round(-Math.sin(a) * 16000), y = 0, z = (int) Math.round(Math.cos(a) * 16000);
        return new byte[]{0x55, (byte) (reading >> 8), (byte) reading,
                (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8), (byte) z, (byte) (z >> 8), (byte) charging};
    }

    @Override
    public void close() {
        running = false;
        imageSocket.close();
        sensorSocket.close();
    }

    public static void main(String[] args) throws Exception {
        String address = "127.0.0.1";
        int battery = 80, charging = 0, tilt = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--address": address = args[i + 1]; break;
                case "--battery": battery = Integer.parseInt(args[i + 1]); break;
                case "--charging": charging = Integer.parseInt(args[i + 1]); break;
                case "--tilt": tilt = Integer.parseInt(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        new CameraStandIn(address, battery, charging, tilt);
        System.out.println("camera stand-in on " + address + " ports " + IMAGE_PORT + "/" + SENSOR_PORT
                + ": battery " + battery + "%, charging " + charging + ", tilt " + tilt);
        Thread.currentThread().join();
    }
}
