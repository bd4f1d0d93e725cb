/*
 * Starts one in-memory gRPC node on a free loopback port for the whole class and points one shared
 * Client at it, then checks each Client call against what the node stores. Most tests first make a
 * new ledger through ledger(), so that counts and time ranges see only that test's blocks. The
 * helpers send MESSAGE transactions and turn hash ByteStrings into lower-case hex, which is the
 * form the Client's hash arguments take. The last test starts a second node on the fixed port
 * 18091 to run the Test program end to end.
 */
package norlevik.api;

import norlevik.api.grpc.common.Block;
import norlevik.api.grpc.common.Transaction;
import norlevik.api.grpc.common.TransactionType;
import norlevik.api.grpc.query.GetBlocksResponse;
import norlevik.api.grpc.query.QueryProto;
import norlevik.stub.NodeServer;

import com.google.protobuf.ByteString;

import io.grpc.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Each job of Client and of the Test program, through the stand-in node in stubs/.
 */
public class ClientTest {

    private static Server server;
    private static Client client;
    /**
     * Never reset, so every ledger name made in one run is distinct.
     */
    private static int ledgers;

    @BeforeClass
    public static void startNode() throws Exception {
        // Port 0 lets the server pick any free port, and the client reads the chosen port back
        // with getPort, so this node does not clash with anything on 18091.
        server = NodeServer.start(0);
        client = new Client("localhost", server.getPort());
    }

    @AfterClass
    public static void stopNode() throws Exception {
        client.shutdown();
        server.shutdownNow();
    }

    /**
     * A new ledger, so that each test sees only its own blocks.
     */
    private static String ledger() {
        // Post-increment, so the first call makes "ledger0" and leaves the counter at 1.
        String name = "ledger" + ledgers++;
        client.createLedgerSync(name);
        return name;
    }

    private static String send(String ledger, String data) {
        // from and to go in as hex strings; sendTransaction expects them back as the bytes 0a0b
        // and 0c0d.
        return hex(client.sendTransactionSync(ledger, TransactionType.MESSAGE, "0a0b", "0c0d",
                data.getBytes(StandardCharsets.UTF_8)).getHash());
    }

    private static String hex(ByteString bytes) {
        return Utils.byteArrayToHexString(bytes.toByteArray());
    }

    private static Transaction transaction(String ledger, String hash) {
        return client.getTransactionByHashSync(ledger, hash).getTransaction();
    }

    @Test
    public void clientVersion() {
        assertFalse(client.clientVersionSync().getVersion().isEmpty());
    }

    @Test
    public void createLedger() {
        // The fixed name "created" never matches the "ledgerN" names, but creating it a second
        // time on the same node would fail.
        assertTrue(client.createLedgerSync("created").getOk());
    }

    @Test
    public void getLedgers() {
        // The node lists ledgers in creation order, so the two just made are the last two entries;
        // comparing only that tail ignores ledgers from other tests, whatever order they ran in.
        List<String> names = Arrays.asList(ledger(), ledger());
        List<String> listed = client.getLedgersSync().getLedgersList();
        assertEquals(names, listed.subList(listed.size() - 2, listed.size()));
    }

    @Test
    public void sendTransaction() {
        String ledger = ledger();
        String hash = send(ledger, "payload");
        Transaction stored = transaction(ledger, hash);
        assertEquals(hash, hex(stored.getHash()));
        assertEquals(TransactionType.MESSAGE, stored.getType());
        assertEquals("0a0b", hex(stored.getFrom()));
        assertEquals("0c0d", hex(stored.getTo()));
        assertEquals("payload", stored.getData().toStringUtf8());
    }

    @Test
    public void sendTransactionLeavesNullFieldsEmpty() {
        String ledger = ledger();
        // Null from, to and data are expected to arrive as empty fields rather than as an error.
        String hash = hex(client.sendTransactionSync(ledger, TransactionType.RECORD, null, null, null).getHash());
        Transaction stored = transaction(ledger, hash);
        assertTrue(stored.getFrom().isEmpty() && stored.getTo().isEmpty() && stored.getData().isEmpty());
    }

    @Test
    public void getBlockByHashGivesTransactionsOnlyWhenFull() {
        String ledger = ledger();
        String hash = send(ledger, "a");
        String blockHash = hex(transaction(ledger, hash).getBlockHash());
        // With full set to true the block carries whole transactions and no hash list; with false
        // it is the reverse.
        Block full = client.getBlockByHashSync(ledger, blockHash, true).getBlock();
        assertEquals(blockHash, hex(full.getHash()));
        assertEquals(hash, hex(full.getTransactions(0).getHash()));
        assertEquals(0, full.getTransactionHashesCount());
        Block hashesOnly = client.getBlockByHashSync(ledger, blockHash, false).getBlock();
        assertEquals(0, hashesOnly.getTransactionsCount());
        assertEquals(hash, hex(hashesOnly.getTransactionHashes(0)));
    }

    @Test
    public void getBlocks() {
        String ledger = ledger();
        String blockHash = hex(transaction(ledger, send(ledger, "a")).getBlockHash());
        // Seconds since the epoch; a window of 60 seconds either side covers the block made just
        // above.
        long now = System.currentTimeMillis() / 1000;
        List<Block> blocks = client.getBlocksSync(ledger, now - 60, now + 60).getBlocksList();
        assertEquals(1, blocks.size());
        assertEquals(blockHash, hex(blocks.get(0).getHash()));
    }

    @Test
    public void countBlocks() {
        String ledger = ledger();
        send(ledger, "a");
        assertEquals(1, client.countBlocksSync(ledger).getCount());
    }

    @Test
    public void getTransactionByHash() throws Exception {
        String ledger = ledger();
        String hash = send(ledger, "a");
        // The asynchronous form returns a future, and get() waits for the answer.
        assertEquals(hash, hex(client.getTransactionByHash(ledger, hash).get().getTransaction().getHash()));
    }

    @Test
    public void getTransactionByBlockHashAndIndex() {
        String ledger = ledger();
        String hash = send(ledger, "a");
        String blockHash = hex(transaction(ledger, hash).getBlockHash());
        assertEquals(hash, hex(client.getTransactionByBlockHashAndIndexSync(ledger, blockHash, 0)
                .getTransaction().getHash()));
        // Index 1 is past the only transaction, and the synchronous call is expected to give null
        // rather than throw.
        assertNull(client.getTransactionByBlockHashAndIndexSync(ledger, blockHash, 1));
    }

    @Test
    public void getTransactions() {
        String ledger = ledger();
        String hash = send(ledger, "a");
        long now = System.currentTimeMillis() / 1000;
        List<Transaction> transactions = client.getTransactionsSync(ledger, now - 60, now + 60).getTransactionsList();
        assertEquals(1, transactions.size());
        assertEquals(hash, hex(transactions.get(0).getHash()));
    }

    @Test
    public void countTransactions() {
        String ledger = ledger();
        send(ledger, "a");
        send(ledger, "b");
        assertEquals(2, client.countTransactionsSync(ledger).getCount());
    }

    @Test
    public void failedCallGivesNullOrFailedFuture() {
        String hash = send(ledger(), "a");
        // Ledger "missing" is never created: the synchronous call gives null, while the future
        // from the asynchronous call fails, so get() throws ExecutionException.
        assertNull(client.getTransactionByHashSync("missing", hash));
        assertThrows(ExecutionException.class, () -> client.getTransactionByHash("missing", hash).get());
    }

    @Test
    public void timeRanges() throws Exception {
        String ledger = ledger();
        String first = send(ledger, "first");
        // Waiting more than one second puts the second send in a later whole second, which makes a
        // second block.
        Thread.sleep(1100);
        send(ledger, "second");
        // A start alone leaves the end open.
        List<Block> blocks = client.getBlocksSync(ledger, 1).getBlocksList();
        assertEquals(2, blocks.size());
        long second = blocks.get(1).getTimestamp();
        // Starting at the second block's timestamp leaves out the first block, which is at least
        // one second older, so one block and one transaction remain.
        assertEquals(1, client.getBlocksSync(ledger, second).getBlocksCount());
        assertEquals(1, client.getTransactionsSync(ledger, second).getTransactionsCount());
        // A start and an end that leave the second block out.
        ZonedDateTime start = Instant.ofEpochSecond(blocks.get(0).getTimestamp()).atZone(ZoneOffset.UTC);
        // Start and end are both the first block's second, so only that block's single transaction
        // matches.
        List<Transaction> transactions = client.getTransactionsSync(ledger, start, start).getTransactionsList();
        assertEquals(1, transactions.size());
        assertEquals(first, hex(transactions.get(0).getHash()));
    }

    @Test
    public void queryServiceUsesTheQueryMessages() {
        // Compares protobuf descriptors: the output type of GetBlocks in service Query must be the
        // GetBlocksResponse message from the query package.
        assertEquals(GetBlocksResponse.getDescriptor(), QueryProto.getDescriptor()
                .findServiceByName("Query").findMethodByName("GetBlocks").getOutputType());
    }

    @Test
    public void testProgramPrintsBlockHash() throws Exception {
        // The Test program is given only the host and a hash, so this node has to sit on the port
        // it connects to, 18091; the start fails if another process holds that port.
        Server node = NodeServer.start(18091);
        Client local = new Client("localhost", 18091);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            local.createLedgerSync("test");
            String hash = hex(local.sendTransactionSync("test", TransactionType.MESSAGE, null, null, null).getHash());
            String blockHash = hex(local.getTransactionByHashSync("test", hash).getTransaction().getBlockHash());
            // Output is captured only after the setup calls, so the buffer holds nothing but what
            // the program prints; autoflush is on.
            System.setOut(new PrintStream(printed, true));
            norlevik.api.Test.main(new String[] {"localhost", hash});
            // trim drops the line break, so the test expects the block hash to be the program's
            // only output.
            assertEquals(blockHash, printed.toString().trim());
        } finally {
            // Runs even when the assertion fails, so later tests print to the real stdout and port
            // 18091 is freed.
            System.setOut(out);
            local.shutdown();
            node.shutdownNow();
        }
    }
}
