/*
 * Command-line check that connects to a node, looks up one transaction by hash on the ledger named
 * test, and prints the hash of its block in hex; the first two arguments override the host and the
 * transaction hash.
 */
package norlevik.api;

import norlevik.api.grpc.query.GetTransactionByHashResponse;

import java.util.concurrent.ExecutionException;

public class Test {

    private static final String ledger = "test";

    public static void main(String[] args) {
        Client client = new Client(args.length > 0 ? args[0] : "203.0.113.1", 18091);

        try {
            // get() blocks until the reply arrives, and a failed RPC surfaces as the
            // ExecutionException caught below.
            GetTransactionByHashResponse resp = client.getTransactionByHash(ledger,
                    args.length > 1 ? args[1] : "6686e0ff49db345487a7dfc7700627a7b239dafe").get();
            byte[] hash = resp.getTransaction().getBlockHash().toByteArray();
            System.out.println(Utils.byteArrayToHexString(hash));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
