package norlevik.api;

import norlevik.api.grpc.common.Transaction;
import norlevik.api.grpc.common.TransactionType;

import java.nio.charset.StandardCharsets;

/**
 * Example of the library: sends one MESSAGE transaction for each argument to ledger "test" on the
 * node at localhost:18091 and reads the last one back.
 */
public class Example {

    public static void main(String[] args) throws InterruptedException {
        Client client = new Client("localhost", 18091);
        System.out.println(client.clientVersionSync());
        // On a second run the ledger exists already: the call logs the failure and returns null.
        client.createLedgerSync("test");
        String hash = null;
        for (String arg : args) {
            byte[] txHash = client.sendTransactionSync("test", TransactionType.MESSAGE, null, null,
                    arg.getBytes(StandardCharsets.UTF_8)).getHash().toByteArray();
            hash = Utils.byteArrayToHexString(txHash);
            System.out.println(hash);
        }
        if (hash != null) {
            Transaction transaction = client.getTransactionByHashSync("test", hash).getTransaction();
            System.out.println(transaction);
            String blockHash = Utils.byteArrayToHexString(transaction.getBlockHash().toByteArray());
            System.out.println(client.getBlockByHashSync("test", blockHash, true));
        }
        System.out.println(client.countBlocksSync("test"));
        System.out.println(client.countTransactionsSync("test"));
        client.shutdown();
    }
}
