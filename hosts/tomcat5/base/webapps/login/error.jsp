<html><body>login failed</body></html>
